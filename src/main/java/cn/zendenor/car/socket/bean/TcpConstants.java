package cn.zendenor.car.socket.bean;

/**
 * Message ids are shorts, so ids above 0x7FFF are written as negative numbers, e.g. -28927 is
 * 0x8F01 and -32000 is 0x8300. ID_ALARM_BIND_Response and ID_ALARM_BIND_Request share -28699, so
 * the id alone cannot tell them apart. ID_Location_Temp_Trace is not final and can be reassigned.
 * The arrays are public and their contents can be changed by any caller.
 */
public class TcpConstants {

    /**
     * 平台通用
     */
    public static final short ID_UNIVERSAL = 0x0001;

    /**
     * 设备通用返回。
     */
    public static final short ID_CONTROL_Response = 0x0F01;
    /**
     * 平台（通用）
     */
    public static final short ID_CONTROL_Request = -28927;
    /**
     * 询问
     */
    public static final short ID_ASK_RESPONSE = 0x0302;
    /**
     * 约定的询问触发回复语句
     */
    public static final short ID_ASK_REQUEST = -31998;

    /**
     * 设备绑定返回 参数在其上
     */
    public static final short ID_ALARM_BIND_Response = -28699;// -28699

    /**
     * 平台绑定请求
     */
    public static final short ID_ALARM_BIND_Request = -28699;// -28699
    /**
     * 设备上线
     */
    public static final short ID_CARISONLINE = -28698;
    /**
     * 摄像头图像应答设备自动传入的图片
     */
    public static final short ID_MEDIA_RECEIVER = 2049;
    /**
     * 设备电话
     */
    public static final short ID_Device_Phone = -31744;
    /**
     * 传递每个包的信息
     */
    public static final short ID_MEDIAFAIL = 3843;
    /**
     * 设备发送终端心跳包
     */
    public static final short ID_HEART = -28701;
    /**
     * 位置信息
     */
    public static final short ID_LOCATION_REPORT = 512;
    /**
     * 临时位置上传
     */
    public static short ID_Location_Temp_Trace = -32254;

    /**
     * 地址反馈上面包放在其中
     */
    public static final short ID_LOCATION_FIND_ANSWER = 513;
    /**
     * 地址请求包放在其中
     */
    public static final short ID_LOCATION_FIND = -32255;

    /**
     * 临时位置上传
     */
    public static final short ID_LOCATION_REPORT_CellTrack = -28690;
    /**
     * 用户向平台发送文字
     */
    public static final short ID_TEXT_REQUEST = -32000;

    /**
     * 平台请求拍照
     */
    public static final short ID_CAMERA_REQUEST = -30719;


    /**
     * 设备上传补传包
     */
    public static final short ID_MEDIA_COMPENSATION_PACKAGE = -28697;

    /**
     * 照片大小数组
     */
    public static final int[] CameraImageSize = {320, 640, 800, 1024};


    /**
     * 车辆牌照信息校对
     */
    public static final short ID_CAR = -28702;
    /**
     * 用户网络管理
     */
    public static final short ID_USER = -28703;
    /**
     * 电子围栏设置
     */
    public static final short ID_Alarm_Fence = -28691;
    /**
     * 设置圆型区域
     */
    public static final short ID_Fence_Circle = -31232;
    /**
     * 设置矩形区域
     */
    public static final short ID_Fence_Rect = -31230;

    /**
     * ID数组
     */
    public static final short[] IDS = {ID_USER, ID_CAR, ID_LOCATION_REPORT, ID_LOCATION_REPORT_CellTrack, ID_LOCATION_FIND_ANSWER,
            ID_ALARM_BIND_Response, ID_CARISONLINE, ID_MEDIA_RECEIVER, ID_MEDIAFAIL, ID_UNIVERSAL, ID_CONTROL_Request,
            ID_ASK_RESPONSE, TcpConstants.ID_ControlGB_Response, ID_CONTROL_Response, TcpConstants.ID_Find_Device_Param_ResponseGB,
            ID_Alarm_Fence, TcpConstants.ID_Find_Device_Param_Response, TcpConstants.ID_CarTypeResponse};


    /**
     * 固定的标识尾字符
     */
    public static final byte LOGO = 0x7e;

    /**
     * 以下两行是转义形式
     */
    public static final byte[] REPEAT_BODY = {0x7d, 0x01};


    /**
     * The frame flag 0x7e and the escape byte 0x7d may not appear raw inside a frame. When
     * escaping, replace 0x7d with REPEAT_BODY before replacing 0x7e with REPEAT_LOGO. In the other
     * order, the 0x7d produced by REPEAT_LOGO would be escaped again.
     */
    public static final byte[] REPEAT_LOGO = {0x7d, 0x02};


    /******************************* 国标协议 *******************************/

    /**
     * 设备通用返回。
     */
    public static final short ID_ControlGB_Response = 0x0500;
    /**
     * 平台（通用）
     */
    public static final short ID_ControlGB_Request = -31488;

    /**
     * 设备返回GB车辆类型
     */
    public static final short ID_CarTypeResponse = 0xF0E;
    /**
     * 平台设置GB车辆类型
     */
    public static final short ID_CarTypeRequest = -28914;

    /**
     * 设备返回GB单个参数
     */
    public static final short ID_Find_Device_Param_Response = 3850;

    /**
     * 查询单个信息
     */
    public static final short ID_Find_Device_Param_Request = -28918;

    /**
     * 设备返回GB单个参数  约定
     */
    public static final short ID_Find_Device_Param_ResponseGB = 0x0104;
    /**
     * 使用新的查询单个信息
     */
    public static final short ID_Find_Device_Param_RequestGB = -32506;
    /**
     * 新的查询所有信息
     */
    public static final short ID_Find_Device_AllParam_RequestGB = -32508;
    /**
     * 设置设备你参数
     */
    public static final short ID_Set_Device_Param = -32509;
    /**
     * 设备控制
     */
    public static final short ID_Device_Control = -32507;
}
