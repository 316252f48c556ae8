/*
 * Sound sources coded 1 and 2 with no zero code; fromCode falls back to BUILTIN, so 0 or any other
 * unknown value reads as built-in.
 */
package app.alert.model;

public enum SoundSource
{
	BUILTIN(1), EXTERNAL(2);
	
	private final int code;
	private SoundSource(int code)
    {
        this.code = code;
    }
    
    public static SoundSource fromCode(int code)
	{
		for(SoundSource t : SoundSource.values())
		{
			if(t.getCode() == code)
				return t;
		}
		return SoundSource.BUILTIN;
	}
    
    public int getCode()
	{
		return code;
	}
}
