/*
 * Supplies an entry that the helper can add, built as an inetOrgPerson directly under
 * SearchParam.SEARCH_DN. getAttributeSet gives the object classes plus uid, cn, sn and
 * userPassword. isComplete is true only when all four fields are set, and getDN keys the entry by
 * uid.
 */
package ldap.lgt;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;

/**
 * <p>Title: 사람 Entry</p>
 * <p>Description: IEntry의 호출자 쪽 구현 예. SearchParam.SEARCH_DN 아래의 inetOrgPerson
 */
public class Person implements IEntry {
	private String	m_uid		= null;
	private String	m_cn		= null;
	private String	m_sn		= null;
	private String	m_password	= null;

	/**
	 * Any argument may be null; such a Person reports itself incomplete, and the helper's add then
	 * throws.
	 */
	public Person(String uid, String cn, String sn, String password) {
		m_uid		= uid;
		m_cn		= cn;
		m_sn		= sn;
		m_password	= password;
	}

	public LDAPAttributeSet getAttributeSet() {
		LDAPAttributeSet attrs = new LDAPAttributeSet();
		attrs.add(new LDAPAttribute("objectClass", new String[] {"top", "person", "organizationalPerson", "inetOrgPerson"}));
		attrs.add(new LDAPAttribute("uid", m_uid));
		attrs.add(new LDAPAttribute("cn", m_cn));
		attrs.add(new LDAPAttribute("sn", m_sn));
		attrs.add(new LDAPAttribute("userPassword", m_password));
		return attrs;
	}

	public boolean isComplete() {
		return m_uid != null && m_cn != null && m_sn != null && m_password != null;
	}

	public String getDN() {
		// A null uid still yields a DN, with the text "null" in place of the uid.
		return "uid=" + m_uid + "," + SearchParam.SEARCH_DN;
	}
}
