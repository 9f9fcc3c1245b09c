/*
 * Runs a scripted tour of the helper against an already running directory, printing each result.
 * It connects, adds two people, shows an incomplete person being refused, searches, replaces one
 * name and searches again. It then binds as one of the people, reads an org chart over a separate
 * department connection, and finally deletes both people. The deletes at the end matter, because
 * adding an existing DN throws, so without them a second run would stop at the first add.
 */
package ldap.lgt;

import java.util.ArrayList;
import java.util.Hashtable;

import netscape.ldap.LDAPConnection;

/**
 * ldap.lgt 사용 예: 로컬 디렉토리(mvn exec:java@directory)를 띄운 뒤
 * mvn -B test-compile exec:java@example 로 실행한다
 */
public class LDAPExample {
	public static void main(String[] args) throws Exception {
		Person kim = new Person("kim", "Kim Minsu", "Kim", "kim-pw");
		Person lee = new Person("lee", "Lee Jiyoung", "Lee", "lee-pw");

		LDAPHelper helper = new LDAPHelper();
		helper.connect();
		System.out.println("connect(): " + helper.isConnected());
		System.out.println("add kim: " + helper.add(kim.getDN(), kim));
		System.out.println("add lee: " + helper.add(lee.getDN(), lee));
		try {
			// A null sn makes isComplete() false, so this add is expected to throw and only its
			// message is printed.
			Person park = new Person("park", "Park", null, "park-pw");
			helper.add(park.getDN(), park);
		} catch (SFLDAPException e) {
			System.out.println("add park: " + e.getMessage());
		}

		SearchParam param = new SearchParam(SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_ONE, "(objectClass=inetOrgPerson)", new String[] {"cn"});
		// Descending uid order prints lee before kim, even though only cn is requested.
		param.setDescendAttrs(new String[] {"uid"});
		print("search", helper.search(param));

		ModifyParam modify = new ModifyParam();
		modify.addModifyValue("cn", "Kim Minsoo");
		// REPLACE swaps the cn value, so the second search prints "Kim Minsoo".
		System.out.println("update kim: " + helper.update(kim.getDN(), modify, ModifyParam.REPLACE));
		print("search", helper.search(param));

		// Binds with lee's own DN and password through the singleton manager; the caller owns this
		// connection and closes it right after.
		LDAPConnection conn = LDAPConnManager.getInstance().getConnection(lee.getDN(), "lee-pw");
		System.out.println("bind as lee: " + conn.isConnected());
		conn.disconnect();

		LDAPHelper dept = new LDAPHelper();
		dept.connect(LDAPHelper.ACCESS_DEPT);
		// Entries in the group tree may carry ou but no cn, which is why print falls back to ou.
		print("org chart", dept.search(new SearchParam("ou=misOrg,ou=groups,dc=samplecorp,dc=co,dc=example", SearchParam.SEARCH_SCOPE_SUB)));
		System.out.println("disconnect(DEPT): " + dept.disconnect());

		System.out.println("delete kim: " + helper.delete(kim.getDN()));
		System.out.println("delete lee: " + helper.delete(lee.getDN()));
		System.out.println("disconnect(): " + helper.disconnect());
	}

	/**
	 * Each result is a Hashtable whose "dn" key holds the DN and whose attribute names map to
	 * String arrays; every entry is assumed to have cn or ou.
	 */
	private static void print(String title, ArrayList result) {
		System.out.println(title + ": " + result.size() + " entries");
		for (int i = 0; i < result.size(); i++) {
			Hashtable entry = (Hashtable) result.get(i);
			String[] cn = (String[]) entry.get("cn");
			String[] ou = (String[]) entry.get("ou");
			System.out.println("  " + entry.get("dn") + " : " + (cn != null ? cn[0] : ou[0]));
		}
	}
}
