/*
 * Server events by integer code, grouped by thousands digit: 1xxx login, 2xxx detect, 3xxx replay
 * and 4xxx review. Negative codes hold the login and connection failure events, and fromCode
 * returns NA (code 0) for anything unlisted, such as 1003.
 */
package app.alert.model;

public enum ServerEvent
{
	Login_Success(1001), Logout_Success(1002)
	,Detect_Lock(2001), Detect_Locking(2002), Detect_UnLock(2003), Detect_ReleaseLock(2004)
	,Replay_TTS_Begin(3001), Replay_TTS_End(3002)
	, Replay_Voice_Begin(3003), Replay_Voice_End(3004)
	, Review_Complete(4001), Review_Fail(4002)
	,Login_Error(-1001), Login_Server_Stop(-1002)
	,Login_Clients_Out_Max_Limit(-1003)
	,Server_Close_Connecting(-2001)
	,NA(0);
	
	private final int code;
	
	private ServerEvent(int code)
    {
        this.code = code;
    }
	
	public static ServerEvent fromCode(int code)
	{
		for(ServerEvent t : ServerEvent.values())
		{
			if(t.getCode() == code)
				return t;
		}
		return ServerEvent.NA;
	}
	
	public int getCode()
	{
		return code;
	}
}
