/*
 * Integer-coded enable rules: 0 and 1 are plain enable and disable, 2xx codes form the
 * ENABLE_BEFORE_ family and 1xx codes the ENABLE_OVER_ family, and their last two digits match the
 * number in the name (215 is ENABLE_BEFORE_15). fromCode returns ENABLE for any unlisted code.
 */
package app.alert.model;

public enum OsVersionRange
{
	ENABLE(0)
	,DISABLE(1)
	,ENABLE_BEFORE_20(220)
	,ENABLE_BEFORE_15(215)
	,ENABLE_BEFORE_10(210)
	,ENABLE_BEFORE_8(208)
	,ENABLE_BEFORE_5(205)
	,ENABLE_BEFORE_3(203)
	,ENABLE_OVER_3(103)
	,ENABLE_OVER_5(105)
	,ENABLE_OVER_8(108)
	,ENABLE_OVER_10(110);
	
	private final int code;
	private OsVersionRange(int code)
    {
        this.code = code;
    }
    
    public static OsVersionRange fromCode(int code)
    {
    	for(OsVersionRange t : OsVersionRange.values())
    	{
    		if(t.getCode() == code)
    			return t;
    	}
    	return OsVersionRange.ENABLE;
    }
    
    public int getCode()
    {
    	return code;
    }
}
