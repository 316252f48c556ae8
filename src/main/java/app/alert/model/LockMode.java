/*
 * Lock modes are coded 0 through 6 in declaration order; fromCode returns NONE for any other code,
 * such as -1 or 7.
 */
package app.alert.model;

public enum LockMode
{
	NONE(0), FIX(1), MOVEABLE(2), DYNAMIC(3), USER(4), OTHER(5), INFO(6);
	
	private final int code;
	private LockMode(int code)
    {
        this.code = code;
    }
	
	public static LockMode fromCode(int code)
	{
		for(LockMode t : LockMode.values())
		{
			if(t.getCode() == code)
				return t;
		}
		return LockMode.NONE;
	}
	
	public int getCode()
	{
		return code;
	}
}
