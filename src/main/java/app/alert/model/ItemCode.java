/*
 * Maps integer item codes to constants grouped in ranges 11–13, 21–23, 31 and 101–129; fromCode
 * returns NA for an unlisted code such as 14.
 */
package app.alert.model;

public enum ItemCode
{
	NA(0)
	,BRP(11),BRW(12),BRD(13)
	,BLT(21),BLR(22),BLC(23)
	,AVG(31)
	,AFW(101)
	,AHW(102)
	,AKF(103)
	,AEA(104)
	,AEB(105)
	,ABG(106)
	,ADT(107)
	,ACC(108)
	,ALF(109)
	,ALS(110)
	,ABR(111)
	,ARM(112)
	,ADL(113)
	,AOC(114)
	,AS1(115)
	,AU1(116)
	,AS2(117)
	,AS3(118)
	,AS4(119)
	,AS5(120)
	,AS6(121)
	,AS7(122)
	,AS8(123)
	,AS9(124)
	,ASA(125)
	,ATN(126)
	,ATO(127)
	,ANR(128)
	,AMD(129)
	;
	
	private final int code;
	private ItemCode(int code)
    {
        this.code = code;
    }
	
	public static ItemCode fromCode(int code)
	{
		for(ItemCode t : ItemCode.values())
		{
			if(t.getCode() == code)
				return t;
		}
		return ItemCode.NA;
	}
	
	public int getCode()
	{
		return code;
	}
}
