/*
 * Wraps a netscape LDAPException so that its message pairs a fixed description of the LDAP result
 * code with the wrapped exception's own message. The wrapping constructor copies the result code,
 * server error message and matched DN into the superclass and looks up the description once.
 * getMessage joins the two texts each time it is called. The String constructor keeps the given
 * text as the whole message and sets no wrapped exception, so getMessage returns that text alone.
 */
package ldap.lgt;

import netscape.ldap.LDAPException;

public class SFLDAPException extends LDAPException
{
	/**
	 * Set only by the wrapping constructor; while it is null, getMessage returns m_message with no
	 * second line.
	 */
	LDAPException m_exception = null;
	
	/**
	 * Holds either the caller's text or the result-code description; it stays null after the
	 * no-argument constructor, so getMessage then returns null.
	 */
	String m_message = null;
	
	public SFLDAPException()
	{
		super();
	}
	
	public SFLDAPException(String msg)
	{
		super(msg);
		m_message = msg;
		log(msg);
	}

	public SFLDAPException(LDAPException e)
	{
		// The superclass message is null because getMessage is overridden here, so the readable
		// text comes from m_message instead.
		super(null, e.getLDAPResultCode(), e.getLDAPErrorMessage(), e.getMatchedDN());
		m_exception = e;
		m_message = getLDAPResultCodeMsg(e.getLDAPResultCode());
	}

	public String getMessage()
	{
		// Example: a wrapped code 32 gives the no_such_object table line, then a newline, then the
		// wrapped exception's getMessage.
		if(m_exception != null)
			return m_message+"\n"+m_exception.getMessage();
		else
			return m_message;
	}
	private void log()
	{
		int resultCode = m_exception.getLDAPResultCode();
		switch(resultCode)
		{
		default:
			return;
		}
	}
	private void log(String msg)
	{
		
	}
	/**
	 * Maps a numeric LDAP result code to a fixed description through the switch. A code with no
	 * case, such as 5, yields an empty string rather than null, so getMessage then starts with the
	 * newline.
	 */
	private String getLDAPResultCodeMsg(int resultCode)
	{
		String msg = null; 
		switch(resultCode)
		{
		case	 0	: msg = "result code[0] success : The operation completed successfully";
					   break;
		case	 1	: msg = "result code[1] success : An internal error occurred in the LDAP server";
					  break;
		case	 2	: msg = "result code[2] protocol_error"; break;
		case	 3  : msg = "result code[3] time_limit_exceeded :The search operation could not be completed within the maximum time limit.";break;
		case	 4	: msg = "result code[4] size_limit_exceeded :The search found more than the maximum number of results."; break;
		case 	10  : msg = "result code[10] referral :[LDAP v3] The server does not hold the requested entry";break;
		case 	16	: msg = "result code[16] no_such_attribute :The specified attribute could not be found";break;
		case 	20  : msg = "result code[20] attribute_or_value_exits : The value that you are adding to an attribute already exists in the attribute.";break;
		case	21  : msg = "result code[21] attribute_or_value_exits : The request contains invalid syntax.";break;
		case   	32  : msg = "result code[32] no_such_object : The entry specified in the request does not exist.";break;
		case	33	: msg = "result code[33] alias_problem : An problem occurred with an alias.";break;
		case 	34	: msg = "result code[34] invalid_dn_syntax : The specified distinguished name (DN) uses invalid syntax";break;
		case	36	: msg = "result code[36] alias_dereferencing_problem : An error occurred when dereferencing an alias."; break;
		case	51	: msg = "result code[51] busy : The LDAP server is busy.";break;
		case 	52  : msg = "result code[52] unavailable : The LDAP server is unavailable.";break;
		case	60  : msg = "result code[60] sort_control_missing : The server-side sorting control was not included with the [virtual list view] control in the search request.";break;
		case   	64  : msg = "result code[64] naming_violation : A naming violation has occurred."; break;
		case 	65  : msg = "result code[65] object_class_violation : The requested operation will add or change data so that the data no longer complies with the schema";break;
		case 	68  : msg = "result code[68] entry_already_exists : The specified entry already exists";break;
		case 	81  : msg = "result code[81] server_down : The LDAP server cannot be contacted.";break;
		case	85	: msg = "result code[85]  ldap-timeout :The operation could not be completed within the maximum time limit. You can specify the maximum time limit by calling the LDAPConstraints.setTimeLimit method.";break;
		case	91  : msg = "result code[91] connect_error : Your LDAP client failed to connect to the LDAP server.";break;
		case	94  : msg = "result code[94] no_result_returned : No results have been returned from the server.";break;
		case  	95  : msg = "result code[95] more_result_to_return : More results are being returned from the server.";break;
		default : msg ="";
				   break;
		}

		return msg;
	}
}
