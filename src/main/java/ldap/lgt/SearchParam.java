/*
 * Holds the settings for one LDAP search as plain mutable fields, filled by the constructors or
 * the setters. Scope is stored as this class's own constants 0 to 2 and is translated to
 * LDAPConnection scope values only when it is read. A separate flag records whether a result limit
 * or a time limit was set through a setter.
 */
package ldap.lgt;

import netscape.ldap.LDAPConnection;

public class SearchParam
{
	/** 최상위 디렉토리*/
	public static final int SEARCH_SCOPE_BASE = 0;
	/** 1 단계 하위 디렉토리*/
	public static final int SEARCH_SCOPE_ONE = 1;
	/** 최하위 디렉토리*/
	public static final int SEARCH_SCOPE_SUB = 2;

	/** 기본 검색 DN*/
	public static final String SEARCH_DN = "ou=UserGroup,ou=samplecorp,dc=co,dc=example";
	/** 조직 검색 DN*/
	public static final String MISORG_SEARCH_DN = ",ou=misOrg,ou=groups,dc=samplecorp,dc=co,dc=example";
	/** 협력업체 검색 DN*/
	public static final String HMISORG_SEARCH_DN = ",ou=\ud611\ub825\uc5c5\uccb4,ou=misOrg,ou=groups,dc=samplecorp,dc=co,dc=example";
	/** 고객센터 검색 DN*/
	public static final String CSMISORG_SEARCH_DN = ",ou=\uace0\uac1d\uc13c\ud130,ou=misOrg,ou=groups,dc=samplecorp,dc=co,dc=example";

	private String m_baseDn = null;

	/**
	 * Stays -1 until set; getScope turns any value outside 0 to 2 into -1.
	 */
	private int m_scope = -1;

	private String m_filter = null;

	/**
	 * Stored by reference and never copied, so later changes to the caller's array affect this
	 * search.
	 */
	private String[] m_attrs = null;

	private boolean	m_attrsOnly = false;
	/**
	 * Becomes true only through setMaxResult or setMaxSearchTime. The six-argument constructor
	 * stores maxResult without setting this flag, so hasConstraints then reports false.
	 */
	private boolean	m_constraints = false; 

	/**
	 * Stays 0 unless it is given to the six-argument constructor or to setMaxResult.
	 */
	private int	m_maxResult = 0;

	/**
	 * Stays 0 unless setMaxSearchTime is called, which is the only place it is assigned.
	 */
	private int	m_maxSearchTime = 0;

	/**
	 * These sort keys are only kept for callers to read; nothing in this class orders results by
	 * them.
	 */
	private String[] m_ascendAttrs = null;

	private String[] m_descendAttrs = null;

	public SearchParam(String baseDn, int scope, String filter, String[] attrs, boolean attrsOnly, int maxResult) 
	{
		m_baseDn = baseDn;
		m_scope = scope;
		m_filter = filter;
		m_attrs = attrs;
		m_attrsOnly = attrsOnly;
		m_maxResult = maxResult;
	}

	public SearchParam(String baseDn, int scope, String filter, String[] attrs)
	{
		m_baseDn = baseDn;
		m_scope = scope;
		m_filter = filter;
		m_attrs = attrs;
	}

	public SearchParam(String baseDn, int scope)
	{
		m_baseDn = baseDn;
		m_scope = scope;
	}

	public void setBaseDn(String baseDn)
	{
		m_baseDn = baseDn;
	}

	public String getBaseDn()
	{
		return m_baseDn;
	}
	public void setScope(int scope)
	{
		m_scope = scope;
	}
	public int getScope()
	{
		// Example: an m_scope of 2 returns LDAPConnection.SCOPE_SUB, while an unset scope (-1) or
		// any other number falls through the switch and returns -1.
		switch(m_scope)
		{
			case SEARCH_SCOPE_BASE :
				return LDAPConnection.SCOPE_BASE;
			case SEARCH_SCOPE_ONE  :
				return LDAPConnection.SCOPE_ONE;
			case SEARCH_SCOPE_SUB  :
				return LDAPConnection.SCOPE_SUB;		
		}

		return -1;
	}
	public void setfilter(String filter)
	{
		m_filter = filter;
	}
	public String getFilter()
	{
		return m_filter;
	}
	public void setAttrs(String[] attrs)
	{
		m_attrs = attrs;
	}
	public String[] getAttrs()
	{
		return m_attrs;
	}
	public void setAttrsOnly(boolean attrsOnly)
	{
		m_attrsOnly = attrsOnly;
	}
	public boolean getAttrsOnly()
	{
		return m_attrsOnly;
	}

	public int getMaxResult()
	{
		return m_maxResult;
	}
	public void setMaxResult(int max)
	{
		m_constraints = true;
		m_maxResult = max;
	}
	public int getMaxSearchTime()
	{
		return m_maxSearchTime;
	}
	public void setMaxSearchTime(int second)
	{
		m_constraints = true;
		m_maxSearchTime = second;
	}
	
	public boolean hasConstraints()
	{
		return m_constraints;
	}

	public String[] getAscendAttrs() 
	{
		return m_ascendAttrs;
	}

	public void setAscendingAttrs(String[] ascend)
	{
		m_ascendAttrs = ascend;
	}

	public String[] getDescendAttrs()
	{
		return m_descendAttrs;	
	}
	public void setDescendAttrs(String[] descend) 
	{
		m_descendAttrs = descend;
	}
}
