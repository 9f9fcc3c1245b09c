package ldap.lgt;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <p>Title: ldap.lgt.ModifyParam Class</p>
 * <p>Description: LDAPHelper.java의 update(..)에서 쓰이는 한개의 Modification을 담기 위한 포맷을 제공.<br>
 * 실질적으로 하나의 Modification에 관한 정의만을 가진다.
 */
public class ModifyParam{
	/**
	 * Passed to LDAPHelper.update as modifyType and mapped there to LDAPModification operations.
	 */
	public static final int ADD		= 1;
	public static final int DELETE	= 2;
	public static final int REPLACE	= 3;
	private Hashtable	m_modifyValue	= null;
	private ArrayList	m_modifyAttr	= null;
	
	/** 
	 * Modification에 사용할 Value의 Hashtable을 반환한다.
	 */
	public Hashtable getModifyValue () {return m_modifyValue;}
	/** Modification에 사용할 Value의 Hashtable을 Set한다.*/
	public void setModifyValue (Hashtable modify) {
		// The new table is discarded at once because the caller's reference is stored. Passing
		// null clears the values, and later addModifyValue calls write into the caller's table.
		if (m_modifyValue == null) m_modifyValue = new Hashtable ();

		m_modifyValue = modify;
	}

	/** Modification에 사용할 Value을 추가시킨다.*/	
	public void addModifyValue (String modifyName, String modifyAttr) {
		if (m_modifyValue == null) m_modifyValue = new Hashtable ();

		// A repeated name replaces its earlier value. Values are String or String[], the only
		// types setModificationSet handles.
		m_modifyValue.put(modifyName, modifyAttr);
	}
	
	/** Modification에 사용할 Value을 추가시킨다.*/	
	public void addModifyValue (String modifyName, ArrayList modifyAttr) {
		if (m_modifyValue == null) m_modifyValue = new Hashtable ();

		String[] values = new String[modifyAttr.size()];
		// A non-String element makes toArray throw ArrayStoreException.
		modifyAttr.toArray(values);

		m_modifyValue.put(modifyName, values);
	}

	/** Modification에 사용할 Value을 추가시킨다.*/	
	public void addModifyValue (String modifyName, String[] modifyAttr) {
		if (m_modifyValue == null) m_modifyValue = new Hashtable ();

		m_modifyValue.put(modifyName, modifyAttr);
	}

	/**
	 * Modification에 사용할 Attribute을 반환한다.
	 */
	public ArrayList getModifyAttr () {
		return m_modifyAttr;
	}
	
	/** Modification에 사용할 Attribute Array를 Set한다.*/
	public void setModifyAttr (ArrayList attrs) {
		// As with setModifyValue, the caller's list itself is stored. Passing null clears it, and
		// addModifyAttr later appends to the caller's list.
		if (m_modifyAttr == null) m_modifyAttr = new ArrayList ();
		
		m_modifyAttr = attrs;
	}

	/** Modification에 사용할 Attribute만을 추가한다.*/
	public void addModifyAttr (String name) {
		if (m_modifyAttr == null) m_modifyAttr = new ArrayList ();
		
		m_modifyAttr.add(name);
	}
}
