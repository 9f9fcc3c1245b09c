package ldap.lgt;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;

/**
 * <p>Title: ldap.lgt.LDAPHelper</p>
 * <p>Description: LDAP에 직접적인 로직을 구현하지 않고<br>
 * 대신하는 Helper Class 이다. LDAPConnection Class를<br>
 * Wrapping 해 놓음으로써 Caller의 부담을 덜어준다</p>
 */
public class LDAPHelper {
	
	/** LDAP 작업에 사용할 connection object */
	private LDAPConnection m_ldapConn = null;
	/** CUD 전용 connection */
	public static final int		ACCESS_CUD		= 1;
	/** READ 전용 connection */
	public static final int		ACCESS_R		= 2;
	/** 조직도용 connection */
	public static final int		ACCESS_DEPT		= 3;

	/**
	 * 생성자 
	 */
	public LDAPHelper() {
		init();
	}
	
	/*
	 * 초기화를 수행한다(현재 사용안함) 
	 */
	private void init() {
			 
	}


	/**
	 * LDAP Object of connection을 반환받는다
	 */
	public void connect() throws SFLDAPException {
		try{
			// Behaves the same as connect(ACCESS_CUD).
			m_ldapConn = LDAPConnManager.getInstance().getConnection(LDAPConnManager.ACCESS_CUD);
		}catch(ConnectionException e){
			throw new SFLDAPException(e.getMessage());
		}
	}
	
	/**
	 * 지정된 용도의 LDAP Object of connection을 반환받는다
	 */
	public void connect(int accessType) throws SFLDAPException {
		// An unknown access type leaves the current connection unchanged and throws nothing.
		switch(accessType) {
			case ACCESS_CUD:
				try{
					m_ldapConn = LDAPConnManager.getInstance().getConnection(LDAPConnManager.ACCESS_CUD);
				}catch(ConnectionException e){
					throw new SFLDAPException(e.getMessage());
				}
                    break;
			case ACCESS_R:
				try{
					m_ldapConn = LDAPConnManager.getInstance().getConnection(LDAPConnManager.ACCESS_R);
				}catch(ConnectionException e){
					throw new SFLDAPException(e.getMessage());
				}
                    break;
			case ACCESS_DEPT:
				try{
					m_ldapConn = LDAPConnManager.getInstance().getConnection(LDAPConnManager.ACCESS_DEPT);
				}catch(ConnectionException e){
					throw new SFLDAPException(e.getMessage());
				}
                    break;			
                default:
                    break;
                    }
	}
	

	/*
	 * LDAP Object of connection을 해제한다 
	 */
	public boolean disconnect() {
		boolean finalized = false;
		try {
			// Only a live connection is released. A connection that is already disconnected stays
			// referenced, and the method returns false.
			if(m_ldapConn != null && m_ldapConn.isConnected()) {
				m_ldapConn.finalize();
				m_ldapConn = null;
				finalized = true;
			}
		} catch (LDAPException e) { new SFLDAPException(e);} // 해제 중 예외가 발생해도 호출자에게 던지지 않고 넘어간다.
		
		return finalized;
	}
	
	/**
	 * 현재 Connection의 접속 여부를 반환한다
	 * @return 접속중인 상태이면 true, 아니면 false 반환 
	 */
	public boolean isConnected() {
		if(m_ldapConn == null) return false;
		return m_ldapConn.isConnected();
	}

	/**
	 * LDAP Search을 수행한다
	 * @return 검색 결과 목록, Connection이 없거나 대상이 없으면 null
	 * @exception SFLDAPException LDAP Exception이 발생하면
	 */
	public ArrayList search(SearchParam param) throws SFLDAPException {
		try {
			// Helper에서의 시작 Connection이 없으면 조회 불가
			if(m_ldapConn == null) return null;
				
			// A null result means either no connection or a missing base DN. A search with no
			// matches returns an empty list.
			return new LDAPSearch().search(m_ldapConn, param);
		} catch (LDAPException e) {
			if ( e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
				return null;
			} else {
				throw new SFLDAPException(e);
			}
		}
	}

	/*
	 * LDAP Create을 수행한다 
	 */
	public boolean add(String dn, IEntry ldapEntity) throws SFLDAPException {
		// 등록할 Entity가 추가될 정보를 모두 갖추었을 때만 LDAP에 등록한다
		if(!ldapEntity.isComplete()) 
			throw new SFLDAPException("[" + ldapEntity.getDN() + "] "+"LDAP ENTRY 정보가 모두 등록되지 않아 LDAP에 저장할 수 없습니다.");
		try {
			if(m_ldapConn == null || !m_ldapConn.isConnected())
				throw new SFLDAPException("Usages: Connection 안됨. LDAPHelper.connect ()를 먼저 하십시요");
				
			// The dn argument names the new entry. ldapEntity.getDN() is used only in the
			// incomplete-entry message.
			LDAPEntry userEntry = new LDAPEntry(dn, ldapEntity.getAttributeSet());
			m_ldapConn.add(userEntry);
			System.out.println("### [" + dn + "] is inserted");
			return true;
		} catch (LDAPException e) {
			throw new SFLDAPException(e);
		}
	}

	/*
	 * LDAP Delete을 수행한다
	 */
	public boolean delete(String dn) throws SFLDAPException {
		try {
			// Only null is checked here. A connection that is present but disconnected surfaces as
			// an LDAPException from delete.
			if(m_ldapConn == null) throw new SFLDAPException("###Usages: Connection 안됨. LDAPHelper.connect ()를 먼저 하십시요");
			m_ldapConn.delete(dn);
			System.out.println("### [" + dn + "] is deleted");
			return true;
		} catch (LDAPException e) {
			throw new SFLDAPException(e);
		}		
	}

	/**
	 * LDAP Modify을 수행한다
	 */
	public boolean update(String entryDn, ModifyParam modifyParam, int modifyType) throws SFLDAPException {
		// Value changes and whole-attribute deletions are collected into this one set and sent in
		// a single modify request.
		LDAPModificationSet	attrs	= new LDAPModificationSet();

		try {
			if (m_ldapConn != null) {
				switch(modifyType) {
					// ADD with values is sent immediately. ADD with only attribute names is
					// rejected. ADD with neither reaches the shared path below and sends an empty
					// set.
					case ModifyParam.ADD:
						if (modifyParam.getModifyValue() != null ) {
							setModificationSet(attrs, modifyParam, modifyType);
							m_ldapConn.modify(entryDn, attrs);
							return true;
						}
						if (modifyParam.getModifyAttr() != null) {
							throw new SFLDAPException("Attribute는 추가할 수 없습니다.");
						}
						break;
					// DELETE always takes the shared path, so value deletions and whole-attribute
					// deletions go out together.
					case ModifyParam.DELETE:
						break;
					case ModifyParam.REPLACE:
						if (modifyParam.getModifyValue() != null ) {
							setModificationSet(attrs, modifyParam, modifyType);
							m_ldapConn.modify(entryDn, attrs);
							return true;
						}
						if (modifyParam.getModifyAttr() != null) {
							throw new SFLDAPException("Attribute는 변경할 수 없습니다.");
						}
						// REPLACE with neither values nor names returns false without contacting
						// the server.
						return false;
					default:
						return false;
				} // switch..
				
				if (modifyParam.getModifyValue() != null ) {						
						setModificationSet(attrs, modifyParam, modifyType);
				}

				// 지정된 Attribute는 값 전체를 삭제한다
				if (modifyParam.getModifyAttr() != null) {
					ArrayList values = modifyParam.getModifyAttr();
					for(int i = 0; i < values.size(); i++) {
						// An attribute with no values in a DELETE modification removes every value
						// of that attribute.
						attrs.add(LDAPModification.DELETE, new LDAPAttribute((String)values.get(i)));										
					}
				}
				m_ldapConn.modify(entryDn, attrs);
				return true;
			} else {
				throw new SFLDAPException("###Usages: Connection 안됨. LDAPHelper.connect ()를 먼저 하십시요");
			}
		} catch (LDAPException e) {
			throw new SFLDAPException(e);
		}
	}

	/**
	 * LDAP Modify에 LDAPModificationSet Type에 맞게 교체될 특성(Attribute)와 값(Value)를
	 * 넣는 역활을 수행
	 * @param mods LDAP에 Modification을 일으킬 정보가 담길 객체
	 * @param param 교체에 필요한 파라미터(특성:값) 정보
	 * @param modType Modification 종류
	 * @return void
	 */
	private void setModificationSet(LDAPModificationSet mods, ModifyParam param, int modType) {
		// Each key of the value table becomes one modification of the given type. Values that are
		// neither String nor String[] are skipped without error.
		LDAPAttribute	attr		= null;
		Hashtable		modValue	= param.getModifyValue();
		Enumeration		enumAttrs	= modValue.keys();
		
		while (enumAttrs.hasMoreElements()) {
			String name = (String) enumAttrs.nextElement();
			Object obj	= modValue.get(name);
			String value = null;
			String[] values = null;
			if(obj instanceof String) {
				value = (String)obj;
				// This sentinel applies whatever modType is, so even ADD or DELETE produces a
				// value-less REPLACE.
				if ("NULL".equals(obj)) {
					// 값 없이 REPLACE 하여 Attribute를 비운다
					attr = new LDAPAttribute(name);					
					mods.add(LDAPModification.REPLACE, attr);
				} else {
					attr = new LDAPAttribute(name, value);
				
					if(modType == ModifyParam.ADD) {
						mods.add(LDAPModification.ADD, attr);												
					} else if(modType == ModifyParam.DELETE) {
						mods.add(LDAPModification.DELETE, attr);											
					} else if(modType == ModifyParam.REPLACE) {										
						mods.add(LDAPModification.REPLACE, attr);												
					}									
				}
			} else if(obj instanceof String[]) {
				// A String[] becomes a single multi-valued attribute, e.g. {"a","b"} adds, deletes
				// or replaces both values in one modification.
				values = (String[]) obj;
				attr = new LDAPAttribute(name, values);
				if(modType == ModifyParam.ADD) {
					mods.add(LDAPModification.ADD, attr);												
				} else if(modType == ModifyParam.DELETE) {
					mods.add(LDAPModification.DELETE, attr);											
				} else if(modType == ModifyParam.REPLACE) {										
					mods.add(LDAPModification.REPLACE, attr);												
				}
			}
		} // while
	}
	
	/** 사용할 Connection을 직접 지정한다 */
	public void setConnection(LDAPConnection con){
		// The previous connection is replaced without being disconnected. disconnect() later
		// releases only this one.
		this.m_ldapConn = con;
	}
}
