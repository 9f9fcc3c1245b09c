/*
 * Hands out already-bound LDAP connections to four directory servers, whose host, port, bind DN
 * and password the static initializer reads once from the "app" resource bundle into static
 * fields. The single shared instance picks a server by access type. Create/update/delete uses the
 * eamldap2 settings. Read tries eamldap1 and falls back to the CUD path. The organization-chart
 * type tries eamldap3 and falls back to eamldap4. Each call opens a new connection, and a failure
 * on the last server tried becomes a ConnectionException whose message is chosen by the LDAP
 * result code.
 */
package ldap.lgt;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;

public class LDAPConnManager {
	/** CUD 전용 connection */
	public static final int		ACCESS_CUD		= 1;
	/** READ 전용 connection */
	public static final int		ACCESS_R		= 2;
	/** 조직도용 connection */
	public static final int		ACCESS_DEPT		= 3;

	
	private static LDAPConnManager m_theInstance = new LDAPConnManager ();	
			
	// eamldap1 관련 definition Information
	private static String		HOST1			= null;
	/**
	 * Stays 0 if the bundle lacks the port key; the other three ports behave the same, while
	 * hosts, DNs and passwords stay null.
	 */
	private static int			PORT1			= 0;
	/**
	 * No bundle key sets the version, so every server is contacted with protocol version 3.
	 */
	private static int			VERSION1		= 3;
	private static String		DN1				= null;
	private static String		PWD1			= null;
		
	// eamldap2 관련 definition Information
	private static String		HOST2			= null;
	private static int			PORT2			= 0;
	private static int			VERSION2		= 3;
	private static String		DN2				= null;
	private static String		PWD2			= null;
		
	// eamldap3 관련 definition Information
	private static String		HOST3			= null;
	private static int			PORT3			= 0;
	private static int			VERSION3		= 3;
	private static String		DN3				= null;
	private static String		PWD3			= null;
	
	// eamldap4 관련 definition Information
	private static String		HOST4			= null;
	private static int			PORT4			= 0;
	private static int			VERSION4		= 3;
	private static String		DN4				= null;
	private static String		PWD4			= null;
	
	static { // Initializing LDAP Information
		try {
			// If the bundle is missing, MissingResourceException is caught and every setting keeps
			// its default.
			ResourceBundle res = ResourceBundle.getBundle("app");
			
			Enumeration keys = res.getKeys();
			
			String key		= null;
			String value 	= null;
			
			// Keys not among the sixteen known names are ignored, and a key matches at most one of
			// the four if-chains.
			while (keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				value = (String)res.getObject(key);
				
				// A non-numeric port makes Integer.parseInt throw, the generic catch ends the
				// loop, and keys enumerated after it stay unset.
				if (key.equals("eamldap1.host")) 		HOST1		= value;
				else if (key.equals("eamldap1.port")) 	PORT1		= Integer.parseInt(value);
				else if (key.equals("eamldap1.user")) 	DN1			= value;
				else if (key.equals("eamldap1.password")) PWD1		= value;

				if (key.equals("eamldap2.host")) 		HOST2		= value;
				else if (key.equals("eamldap2.port")) 	PORT2		= Integer.parseInt(value);
				else if (key.equals("eamldap2.user")) 	DN2			= value;
				else if (key.equals("eamldap2.password")) PWD2		= value;
				
				if (key.equals("eamldap3.host")) 		HOST3		= value;
				else if (key.equals("eamldap3.port")) 	PORT3		= Integer.parseInt(value);
				else if (key.equals("eamldap3.user")) 	DN3			= value;
				else if (key.equals("eamldap3.password")) PWD3		= value;

				if (key.equals("eamldap4.host")) 		HOST4		= value;
				else if (key.equals("eamldap4.port")) 	PORT4		= Integer.parseInt(value);
				else if (key.equals("eamldap4.user")) 	DN4			= value;
				else if (key.equals("eamldap4.password")) PWD4		= value;
			}
		} catch (MissingResourceException e) {
			System.out.println("--LDAP환경설정 파일을 읽어오지 못했습니다.");
		} catch (Exception e) {
			System.out.println("--LDAP접속시 에러가 발생하였습니다.");
		}
	}
	
	private LDAPConnManager () {
		
	}
	
	public static LDAPConnManager getInstance () {
		return m_theInstance;
	}
			
	/** 
	 * 지정된 용도별로 LDAP Connection Instance를 반환해 준다(연결된 상태로)
	 * @param type 	connection type
	 * @return LDAPConnection 연결된 LDAPConnection instance
	 * @exception ConnectionException 연결에 문제가 발생한 경우 
	 */
	public LDAPConnection getConnection (int type) throws ConnectionException {
		// An unknown type such as 0 or 4 returns null rather than throwing.
		switch (type) {
			case ACCESS_CUD:
				return getConnTypeOfCUD	();
			case ACCESS_R:
				return getConnTypeOfR	();
			case ACCESS_DEPT:
				return getConnTypeOfDEPT	();
			default:
				return null;
		}
		
	}
	
	//========================================================================================	
	
	/**
	 * Create/Update/Delete 전용 connection을 반환해 준다
	 */
	private LDAPConnection getConnTypeOfCUD () throws ConnectionException {	
		LDAPConnection	ldapConn	= null;
        try {
            ldapConn = new LDAPConnection();

			// Connect both opens the socket and binds with DN2/PWD2.
			ldapConn.connect(VERSION2, HOST2, PORT2, DN2, PWD2);
        	
        } catch (LDAPException e) {
			int errCode = e.getLDAPResultCode();
				
			// Every branch throws, so the method only ever returns a connected instance; the
			// default message appends the exception text.
			switch (errCode) {
				case LDAPException.BUSY:
			        throw new ConnectionException ("LDAP Server에 부하가 발생하여 접속이 지연되고 있습니다. 잠시후에 사용해 주십시요");
				case LDAPException.SERVER_DOWN:	
			       	throw new ConnectionException ("LDAP Server가 다운되어 접속할 수 없습니다.");
			   	case LDAPException.LDAP_TIMEOUT:
			        throw new ConnectionException ("LDAP Server 접속이 시간을 초과하였습니다. 다시 접속하여 주십시요");
				case LDAPException.CONNECT_ERROR:
			        throw new ConnectionException ("LDAP Server에 접속할 수 없습니다.");
				default:
			        throw new ConnectionException ("LDAP Server 접속 중 오류가 발생하였습니다. " + e);
			}
		}
		return ldapConn;
	}
	
	/**
	 * Read 전용 Connection instance를 반환해 준다
	 */
	private LDAPConnection getConnTypeOfR () throws ConnectionException {
		LDAPConnection	ldapConn	= null;
		try {
            ldapConn = new LDAPConnection();
			// Any LDAPException from eamldap1, whatever its code, falls back to the CUD path, so a
			// read caller may get an eamldap2 connection or that server's error messages.
			ldapConn.connect(VERSION1, HOST1, PORT1, DN1, PWD1);
		} catch (LDAPException e) {
			// CUD용 Connection Instance를 반환한다
			ldapConn = getConnTypeOfCUD ();
		}
		return ldapConn;
	}

	/**
	 * 조직도용  Connection을 반환해 준다
	 */
	private LDAPConnection getConnTypeOfDEPT () throws ConnectionException {
		LDAPConnection	ldapConn	= null;
		try {
            ldapConn = new LDAPConnection();
			// Any failure here falls back to eamldap4, whose errors carry organization-chart
			// messages.
			ldapConn.connect(VERSION3, HOST3, PORT3, DN3, PWD3);
		} catch (LDAPException e) {
			// 조직도용 Read 전용 Connection Instance를 반환한다
			ldapConn = getConnTypeOfRDEPT	();
		}
		return ldapConn;
	}

	/**
	 * 조직도용 Read 전용 Connection instance를 반환해 준다
	 */
	private LDAPConnection getConnTypeOfRDEPT () throws ConnectionException {
		LDAPConnection	ldapConn	= null;
        try {
        	ldapConn = new LDAPConnection();
			ldapConn.connect(VERSION4, HOST4, PORT4, DN4, PWD4);
        } catch (LDAPException e) {
			int errCode = e.getLDAPResultCode();
				
			switch (errCode) {
				case LDAPException.BUSY:
			        throw new ConnectionException ("조직도 LDAP Server에 부하가 발생하여 접속이 지연되고 있습니다. 잠시후에 사용해 주십시요");
				case LDAPException.SERVER_DOWN:	
			       	throw new ConnectionException ("조직도 LDAP Server가 다운되어 접속할 수 없습니다.");
			   	case LDAPException.LDAP_TIMEOUT:
			        throw new ConnectionException ("조직도 LDAP Server 접속이 시간을 초과하였습니다. 다시 접속하여 주십시요");
				case LDAPException.CONNECT_ERROR:
			        throw new ConnectionException ("조직도 LDAP Server에 접속할 수 없습니다.");
				default:
			        throw new ConnectionException ("조직도 LDAP Server 접속 중 오류가 발생하였습니다. " + e);
			}
		}
        return ldapConn;    
	}

	//========================================================================================	
	
	/** 
	 * 주어진 Dn과 Password로 LDAP Connection Instance를 반환해 준다(연결된 상태로)
	 * @param dn Instance를 생성하면서 사용할 dn 정보값
	 * @param password Instance를 생성하면서 사용할 Password 정보값
	 * @return LDAPConnection 연결된 LDAPConnection instance
	 * @exception ConnectionException 연결에 문제가 발생한 경우 
	 * @exception LDAPException 접속에 문제가 있는 경우 
	 */
	public LDAPConnection getConnection (String dn, String password) throws ConnectionException, LDAPException {
		LDAPConnection conn = null;

		try {
			conn = new LDAPConnection();
			// Uses the eamldap1 host and port but binds with the caller's credentials, with no
			// fallback server.
			conn.connect(VERSION1, HOST1, PORT1, dn, password) ;
		} catch (LDAPException e) {
			// The LDAPException is dropped and the new exception has no message, so getMessage
			// returns null; LDAPException never escapes despite the throws clause.
			throw new ConnectionException ();
		}
		
		return conn;
	}
	
}
