/*
 * Notice styles by integer code, where TOAST is 1 and UI_RecognResult is 1001; fromCode returns
 * UI_DEFAULT for any unlisted code.
 */
package app.alert.model;

public enum NoticeStyle
{
	UI_DEFAULT(0), TOAST(1), ALERT(2), UI_RecognResult(1001);
	private final int code;
	private NoticeStyle(int code)
	{
		this.code = code;
	}
	
	public static NoticeStyle fromCode(int code)
	{
		for(NoticeStyle t : NoticeStyle.values())
		{
			if(t.getCode() == code)
				return t; 
		}
		return NoticeStyle.UI_DEFAULT;
	}
	
	public int getCode()
	{
		return code;
	}
}
