package ldap.lgt;

import netscape.ldap.LDAPAttributeSet;

/**
 * <p>Title: LDAP Entry Interface</p>
 * <p>Description: Convert Value Object(VO)를 위한 인터페이스<BR>
 * LDAP Entry Class에 대한 추상표현<BR>
 * LDAPAttributeSet을 생성해 주고, 모든 Attributes<br>
 * 정보가 등록되었는지 확인해 주며, 마지막으로<br>
 * Object의 DN을 반환해 준다 
 */
public interface IEntry {
	/**
	 * LDAPAttributeSet 객체를 생성해 준다 	
	 */	
	public LDAPAttributeSet getAttributeSet();
	
	/**
	 * 주어진 Object가 LDAP에 등록되기 위해 모든 정보가 등록되었는지 확인한다
	 * @return 정상(true), 비정상(false)  
	 */	
	public boolean isComplete();
	
	/**
	 * Object의 DN을 반환해 준다  
	 */	
	public String getDN();
}
