/*
 * Maps integer codes to alert types; fromCode searches linearly and returns TRANDITIONAL_ALERT for
 * an unknown code such as 7.
 */
package app.alert.model;

public enum AlertType
{
    TRANDITIONAL_ALERT(0), RANGE_ALERT(1), LAND_NOTIFY(2);

    private final int code;
    private AlertType(int code)
    {
        this.code = code;
    }
    
    public static AlertType fromCode(int code)
    {
    	for(AlertType t : AlertType.values())
    	{
    		if(t.getCode() == code)
    			return t;
    	}
    	return AlertType.TRANDITIONAL_ALERT;
    }
    
    public int getCode()
    {
    	return code;
    }
}
