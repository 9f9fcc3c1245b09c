/*
 * Each test gets four fresh in-memory directories under dc=co,dc=example, all loaded from the same
 * LDIF and accepting the Manager bind with "secret". Tests shut down or restart single servers to
 * steer where a connection lands. The assertions tie writes to the second server and show reads
 * and department reads still connecting when the first and third servers are down. The shared
 * helper is disconnected in @After before the servers stop.
 */
package ldap.lgt;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import netscape.ldap.LDAPConnection;

/**
 * src/test/resources/app.properties의 네 서버(10391~10394)를 UnboundID in-memory directory server로 띄우고
 * LDAPHelper와 LDAPConnManager를 호출자처럼 쓴다
 */
public class LDAPHelperTest {
	/**
	 * Index i listens on port 10391 + i; tests name servers by this index.
	 */
	private InMemoryDirectoryServer[]	m_servers	= new InMemoryDirectoryServer[4];
	private LDAPHelper					m_helper	= new LDAPHelper();

	@Before
	public void startServers() throws Exception {
		for (int i = 0; i < 4; i++) startServer(i, "secret");
	}

	/**
	 * The password parameter lets a test restart a server that refuses the Manager credentials the
	 * helper uses.
	 */
	private void startServer(int i, String managerPassword) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=co,dc=example");
		config.addAdditionalBindCredentials("cn=Manager,dc=co,dc=example", managerPassword);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", 10391 + i));
		m_servers[i] = new InMemoryDirectoryServer(config);
		// Passing true clears the store before import, so every server starts with identical data
		// and a later write exists only on the server it reached.
		m_servers[i].importFromLDIF(true, "directory.ldif");
		m_servers[i].startListening();
	}

	@After
	public void stopServers() {
		m_helper.disconnect();
		for (int i = 0; i < 4; i++) m_servers[i].shutDown(true);
	}

	private static Person person(String uid, String sn) {
		// The password follows the uid + "-pw" pattern that bindsAsUser relies on.
		return new Person(uid, "cn " + uid, sn, uid + "-pw");
	}

	private void addPeople(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Uids rise while sn falls, so for three people usera/snz, userb/sny and userc/snx
			// sort in opposite orders by uid and by sn.
			Person p = person("user" + (char) ('a' + i), "sn" + (char) ('z' - i));
			m_helper.add(p.getDN(), p);
		}
	}

	private static String[] values(Hashtable entry, String name) {
		return (String[]) entry.get(name);
	}

	@Test
	public void connectsEachPurpose() throws Exception {
		m_helper.connect();
		assertTrue(m_helper.isConnected());
		int[] types = {LDAPHelper.ACCESS_CUD, LDAPHelper.ACCESS_R, LDAPHelper.ACCESS_DEPT};
		for (int i = 0; i < types.length; i++) {
			LDAPHelper helper = new LDAPHelper();
			helper.connect(types[i]);
			assertTrue(helper.isConnected());
			helper.disconnect();
		}
	}

	@Test
	public void readFallsBackToServer2AndDeptToServer4() throws Exception {
		m_servers[0].shutDown(true);
		m_servers[2].shutDown(true);
		m_helper.connect(LDAPHelper.ACCESS_R);
		assertTrue(m_helper.isConnected());
		LDAPHelper dept = new LDAPHelper();
		dept.connect(LDAPHelper.ACCESS_DEPT);
		assertTrue(dept.isConnected());
		dept.disconnect();
	}

	@Test
	public void connectWithCudServerDownThrows() {
		// Without the second server, the default connect throws the fixed "cannot connect"
		// message.
		m_servers[1].shutDown(true);
		try {
			m_helper.connect();
			fail();
		} catch (SFLDAPException e) {
			assertEquals("LDAP Server에 접속할 수 없습니다.", e.getMessage());
		}
	}

	@Test
	public void connectRefusedByServerThrows() throws Exception {
		// Servers 1 and 3 are restarted with "other" and server 2 is stopped, so CUD and DEPT both
		// reach a server that rejects the bind. Code 49 is LDAP invalidCredentials, which is
		// distinct from the unreachable case.
		m_servers[1].shutDown(true);
		startServer(1, "other");
		m_servers[2].shutDown(true);
		m_servers[3].shutDown(true);
		startServer(3, "other");
		int[] types = {LDAPHelper.ACCESS_CUD, LDAPHelper.ACCESS_DEPT};
		for (int i = 0; i < types.length; i++) {
			try {
				m_helper.connect(types[i]);
				fail();
			} catch (SFLDAPException e) {
				assertTrue(e.getMessage().contains("(49)"));
			}
		}
	}

	@Test
	public void eachPurposeReachesItsOwnServer() throws Exception {
		Person p = person("usera", "sna");
		m_helper.connect();
		m_helper.add(p.getDN(), p);
		// The entry exists only on the second server, and the read connection's search reports
		// that absence as null rather than an empty list.
		assertNotNull(m_servers[1].getEntry(p.getDN()));
		assertNull(m_servers[0].getEntry(p.getDN()));

		LDAPHelper reader = new LDAPHelper();
		reader.connect(LDAPHelper.ACCESS_R);
		assertNull(reader.search(new SearchParam(p.getDN(), SearchParam.SEARCH_SCOPE_BASE)));
		reader.disconnect();
	}

	@Test
	public void bindsAsUser() throws Exception {
		Person p = person("usera", "sna");
		// This entry exists only on the first server, so a successful bind shows getConnection(dn,
		// pw) reached it.
		m_servers[0].add("dn: " + p.getDN(), "objectClass: inetOrgPerson", "uid: usera", "cn: a", "sn: a", "userPassword: usera-pw");
		LDAPConnection conn = LDAPConnManager.getInstance().getConnection(p.getDN(), "usera-pw");
		assertTrue(conn.isConnected());
		// setConnection lets the helper work over a connection obtained elsewhere.
		m_helper.setConnection(conn);
		assertEquals(1, m_helper.search(new SearchParam(p.getDN(), SearchParam.SEARCH_SCOPE_BASE)).size());
		try {
			// A wrong password surfaces as ConnectionException, not SFLDAPException.
			LDAPConnManager.getInstance().getConnection(p.getDN(), "wrong");
			fail();
		} catch (ConnectionException e) {
		}
	}

	@Test
	public void addsAnEntryAndRefusesBadOnes() throws Exception {
		Person p = person("usera", "sna");
		try {
			// Adding before connect throws instead of returning false.
			m_helper.add(p.getDN(), p);
			fail("no connection");
		} catch (SFLDAPException e) {
		}
		m_helper.connect();
		assertTrue(m_helper.add(p.getDN(), p));
		ArrayList found = m_helper.search(new SearchParam(SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_ONE, "(uid=usera)", null));
		assertEquals(1, found.size());
		try {
			m_helper.add(p.getDN(), p);
			fail("same DN");
		} catch (SFLDAPException e) {
			// Code 68 is LDAP entryAlreadyExists.
			assertTrue(e.getMessage().contains("result code[68]"));
		}
		// A null sn makes the person incomplete; the add throws and nothing is written to the
		// server.
		Person incomplete = new Person("userb", "cn", null, "pw");
		try {
			m_helper.add(incomplete.getDN(), incomplete);
			fail("incomplete");
		} catch (SFLDAPException e) {
			assertNull(m_servers[1].getEntry(incomplete.getDN()));
		}
	}

	@Test
	public void searchesSortedAndScoped() throws Exception {
		// Searching before connect returns null, unlike add, which throws.
		assertNull(m_helper.search(new SearchParam(SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_SUB)));
		m_helper.connect();
		addPeople(3);

		SearchParam param = new SearchParam(SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_SUB, "(objectClass=*)", new String[] {"uid", "sn"});
		param.setAscendingAttrs(new String[] {"sn"});
		ArrayList found = m_helper.search(param);
		assertEquals(3, found.size());	// SUB 검색은 Base Entry를 뺀다
		Hashtable first = (Hashtable) found.get(0);
		// Ascending sn puts userc (snx) first.
		assertEquals("uid=userc," + SearchParam.SEARCH_DN, first.get("dn"));
		assertArrayEquals(new String[] {"snx"}, values(first, "sn"));

		// The ascending order is cleared first so that only the descending uid order applies:
		// userc, userb, usera.
		param.setAscendingAttrs(null);
		param.setDescendAttrs(new String[] {"uid"});
		found = m_helper.search(param);
		assertEquals("userc", values((Hashtable) found.get(0), "uid")[0]);
		assertEquals("usera", values((Hashtable) found.get(2), "uid")[0]);

		// A missing base DN yields null, but a malformed one throws with INVALID_DN_SYNTAX.
		assertNull(m_helper.search(new SearchParam("ou=none," + SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_SUB)));
		try {
			m_helper.search(new SearchParam("no dn", SearchParam.SEARCH_SCOPE_BASE));
			fail();
		} catch (SFLDAPException e) {
			assertEquals(SFLDAPException.INVALID_DN_SYNTAX, e.getLDAPResultCode());
		}
	}

	@Test
	public void searchUsesTheParamsMaximum() throws Exception {
		m_helper.connect();
		addPeople(12);
		SearchParam param = new SearchParam(SearchParam.SEARCH_DN, SearchParam.SEARCH_SCOPE_SUB, "(objectClass=inetOrgPerson)", null);
		// Without setMaxResult all 12 entries come back; setting 5 truncates the result.
		assertEquals(12, m_helper.search(param).size());
		param.setMaxResult(5);
		assertEquals(5, m_helper.search(param).size());
	}

	@Test
	public void updatesByAddReplaceAndDelete() throws Exception {
		Person p = person("usera", "sna");
		m_helper.connect();
		m_helper.add(p.getDN(), p);

		ModifyParam add = new ModifyParam();
		add.addModifyValue("mail", "a@example.co");
		add.addModifyValue("telephoneNumber", new String[] {"1", "2"});
		// Values may be given as a String, a String[] or an ArrayList, and each element becomes a
		// separate value.
		add.addModifyValue("description", new ArrayList(Arrays.asList("d1", "d2")));
		assertTrue(m_helper.update(p.getDN(), add, ModifyParam.ADD));
		com.unboundid.ldap.sdk.Entry entry = m_servers[1].getEntry(p.getDN());
		assertEquals("a@example.co", entry.getAttributeValue("mail"));
		assertEquals(2, entry.getAttributeValues("telephoneNumber").length);
		assertEquals(2, entry.getAttributeValues("description").length);

		ModifyParam replace = new ModifyParam();
		replace.addModifyValue("sn", "new");
		// Under REPLACE the literal "NULL" removes the attribute entirely.
		replace.addModifyValue("mail", "NULL");
		assertTrue(m_helper.update(p.getDN(), replace, ModifyParam.REPLACE));
		entry = m_servers[1].getEntry(p.getDN());
		assertEquals("new", entry.getAttributeValue("sn"));
		assertFalse(entry.hasAttribute("mail"));

		ModifyParam delete = new ModifyParam();
		// Under DELETE a listed value removes just that value, while an attribute added without
		// values is removed whole.
		delete.addModifyValue("telephoneNumber", "1");
		delete.addModifyAttr("description");
		assertTrue(m_helper.update(p.getDN(), delete, ModifyParam.DELETE));
		entry = m_servers[1].getEntry(p.getDN());
		assertArrayEquals(new String[] {"2"}, entry.getAttributeValues("telephoneNumber"));
		assertFalse(entry.hasAttribute("description"));

		ModifyParam attrsOnly = new ModifyParam();
		// An attribute with no values is refused for ADD and REPLACE.
		attrsOnly.addModifyAttr("mail");
		int[] types = {ModifyParam.ADD, ModifyParam.REPLACE};
		for (int i = 0; i < types.length; i++) {
			try {
				m_helper.update(p.getDN(), attrsOnly, types[i]);
				fail();
			} catch (SFLDAPException e) {
			}
		}
	}

	@Test
	public void deletesAnEntry() throws Exception {
		Person p = person("usera", "sna");
		m_helper.connect();
		m_helper.add(p.getDN(), p);
		assertTrue(m_helper.delete(p.getDN()));
		assertNull(m_servers[1].getEntry(p.getDN()));
		try {
			m_helper.delete(p.getDN());
			fail();
		} catch (SFLDAPException e) {
			// Code 32 is LDAP noSuchObject.
			assertTrue(e.getMessage().contains("result code[32]"));
		}
	}

	@Test
	public void disconnects() throws Exception {
		m_helper.connect();
		assertTrue(m_helper.disconnect());
		assertFalse(m_helper.isConnected());
		// A second disconnect returns false.
		assertFalse(m_helper.disconnect());
	}
}
