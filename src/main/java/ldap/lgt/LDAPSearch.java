/*
 * Runs one search on a connection the caller has already opened, taking base DN, scope, filter,
 * attributes, limits and optional sort keys from a SearchParam. The results are optionally sorted.
 * Each entry is then copied into a Hashtable that maps "dn" to its DN string and each attribute
 * name to a String array of its values, and these tables are collected in an ArrayList.
 */
package ldap.lgt;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPCompareAttrNames;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchResults;

public class LDAPSearch {
	public LDAPSearch() {}

	/**
	 * 외부로 부터의 search Parameter를 받아서 연결된 ldapConn에서 수행한다 
	 * @return 검색된 Entry 정보(Hashtable)가 담긴 Array
	 * @exception SFLDAPException
	 */
	public ArrayList search(LDAPConnection conn, SearchParam param) throws SFLDAPException {
		LDAPSearchResults	res				= null;
		LDAPEntry	        ldapEntry		= null;
		ArrayList	        resultSet 		= new ArrayList();
		
		try {
			LDAPSearchConstraints constraints = new LDAPSearchConstraints();
			constraints.setMaxResults(param.getMaxResult());
			constraints.setServerTimeLimit(param.getMaxSearchTime());
			
	            res = conn.search(param.getBaseDn(), param.getScope(), param.getFilter(), param.getAttrs(), param.getAttrsOnly(), constraints);
			// Sorting happens before iteration, so entries come out in sort-key order.
			sortSearchResult(res, param);
			
			Hashtable entry = null;
			
			while(res.hasMoreElements()) {
				try {
					// Referrals and entries whose retrieval throws are skipped, so fewer entries
					// than the server matched can be returned.
					ldapEntry = res.next();
				} catch (LDAPReferralException r) {
					r.getURLs();	// Referral은 건너뛴다
					continue;
				}		catch(LDAPException e) {
					// 예외가 발생한 Entry는 건너뛴다
					continue;
				}
				
				// 하위 전체 검색 시 Base Entry 자신은 제외한다
				if(param.getScope() == LDAPConnection.SCOPE_SUB && ldapEntry.getDN().equals(param.getBaseDn())) 
					continue;
				entry = new Hashtable();				
				entry.put("dn", ldapEntry.getDN()); // 이름은 고정시켜 놓는다
				LDAPAttributeSet attrs = ldapEntry.getAttributeSet();
				Enumeration enumAttrs = attrs.getAttributes();
				LDAPAttribute attr = null;
				
				while (enumAttrs.hasMoreElements()) {
					attr  = (LDAPAttribute)enumAttrs.nextElement();
					String attrName = attr.getName();
					ArrayList list = new ArrayList();
					Enumeration enumVals = attr.getStringValues();
					// An attribute with no string values yields an empty array instead of being
					// omitted.
					if(enumVals != null){
					    while (enumVals.hasMoreElements()) {
						String aVal = (String)enumVals.nextElement();
						list.add(aVal);
					    }
					}
					String attrValue[] = new String[list.size()];
					for(int i = 0; i < list.size(); i++){
						attrValue[i] = (String)list.get(i);
					}
					entry.put(attrName, attrValue);					
				}
				resultSet.add(entry);
			}
		return resultSet;
		} catch (LDAPException e) {
			// A missing base returns null, not an empty list, so callers must handle both.
			if ( e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
				return null;
			} else {
				throw new SFLDAPException(e);
			}
		}
	}
	
	private void sortSearchResult(LDAPSearchResults res, SearchParam param) {
		String[] sortAttrs	= null;
		boolean[] ascending	= null;
	
		int ascendNum = 0;
		int descendNum = 0;
		
		if(param.getAscendAttrs() != null) ascendNum = param.getAscendAttrs().length;
		if(param.getDescendAttrs() != null) descendNum = param.getDescendAttrs().length;
		
		// Ascending keys come first, then descending ones: ascend {cn, sn} with descend {mail}
		// gives sortAttrs {cn, sn, mail} and ascending {true, true, false}, with earlier keys
		// deciding first.
		if((ascendNum + descendNum) != 0) {
			sortAttrs	= new String[ascendNum + descendNum];
			ascending	= new boolean[ascendNum + descendNum];
			
			int i = 0;
			int j = 0;	
			for (i = 0; i < ascendNum; i++) {
				sortAttrs[i] = param.getAscendAttrs()[i];
				ascending[i] = true;
			}
			for (j = 0; j < descendNum; j++) {
				// After the first loop i equals ascendNum, so i+j places descending keys right
				// after the ascending ones.
				sortAttrs[i+j] = param.getDescendAttrs()[j];			
				ascending[i+j] = false;
			}		
			if (sortAttrs != null) {
				res.sort(new LDAPCompareAttrNames(sortAttrs, ascending));
			}
		} // if..
	}

	
}
