package ldap.lgt;

/**
 * <p>Title: LDAPConnection Exception Class</p>
 * <p>Description: LDAP Connection을 생성하는 중 예외가 발생한 경우 사용된다  
 */
public class ConnectionException extends Exception {

	/**
	 * 예외 발생 원인 
	 */
	String	m_description	= null;
	
	/**
	 * 생성자
	 */
	public ConnectionException (){
		
	}	
	
	/**
	 * 생성자
	 * @param msg 예외 발생 원인 
	 */
	public ConnectionException (String msg){
		super(msg);
		m_description = msg;
	}	
	
	/**
	 * 예외 발생원인 
	 */
	public String getMessage() {
		// Returns the stored text, so an exception built with no arguments reports null here.
		return m_description;
	}	
}
