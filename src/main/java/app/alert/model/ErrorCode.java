package app.alert.model;

public enum ErrorCode {

    DatabaseConnectFail(-101),  // 数据库连接失败
    AccountNotExist(-102),      // 账户不存在
    AccountDisable(-103),       // 账户停用
    AccountIllegal(-104),       // 账户非法

    PosExistAround(-201),          // 周围已存在点位
    PosNotExist(-202),             // 点位不存在
    ReviewFormatWrong(-203),       // 编辑值解析失败
    ReviewValSaveFail(-204),       // 编辑值保存失败
    ReviewRowAddFail(-205),        // 新增编辑行失败
    CoordinatesWrong(-206),        // 坐标参数错误
    SocketObjNotExist(-207),       // Socket连接对象不存在
    DecryptFormatWrong(-208),      // 解密格式错误
    DecryptWrong(-209),            // 解密错误
    EmptyParam(-210),              // 空参数错误
    ReviewRowNoSupport(-211),      // 不支持的编辑项
    ExceptError(-998),            // 操作异常
    UnknowError(-999);            // 未知错误

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ErrorCode fromCode(int value) {
        for (ErrorCode item : values()) {
            if (item.getCode() == value) {
                return item;
            }
        }
        return UnknowError;
    }
}
