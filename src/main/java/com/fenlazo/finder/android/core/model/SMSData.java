package com.fenlazo.finder.android.core.model;

/** SMS text made of an optional message and a URL **/
public class SMSData {

	String url;
	String optionalMsg;


	public SMSData(String url, String optionalMsg) {

		this.url=url;
		this.optionalMsg=optionalMsg;
	}


	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOptionalMsg() {
		return optionalMsg;
	}

	public void setOptionalMsg(String optionalMsg) {
		this.optionalMsg = optionalMsg;
	}


	@Override
	public String toString() {

		// Plain concatenation without a separator; getSMSString uses its length as the size test.
		return url+optionalMsg;
	}

	/**
	 * Length limit, in characters, for the combined text and for the url sent alone.
	 */
	private final static int  MAX_OPTONAL_MSG_LENGHT=158;
	/**
	 * Returns SMS String Array with two or one element, or null
	 * @return : <code> String[] </code>
	 * */
	public 	String[] getSMSString(){

		// The newline makes the sent text one character longer than measured, so 158 becomes 159.
		if ((optionalMsg != null && url != null) && toString().length() <= MAX_OPTONAL_MSG_LENGHT) {
			return new String[]{optionalMsg+"\n"+url};
		} else if ((optionalMsg != null && url != null) && (optionalMsg.length() > 70 || url.length() > 70) && url != null && url.length() <= MAX_OPTONAL_MSG_LENGHT) {
			return new String[] {optionalMsg,url};
		}
		return null;
	}

}
