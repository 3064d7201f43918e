/*
 * Collects the numeric error codes the player layer can report, as public static final int
 * constants and nothing else: there are no methods, no instance fields and no logic. Codes fall
 * into numeric bands: 99990–99999 for web requests, 24xxxx streaming, 26xxxx EZStream, 33xxxx DVR,
 * NET and XML, 36xxxx and 46xxxx talk, 38xxxx CAS, 400xxx inner. Every initialiser is a literal,
 * so Java inlines each value into the code that reads it, and a changed value reaches callers only
 * after they are recompiled. A few names share one value, so mapping a value back to a name is not
 * always one-to-one.
 */
package com.ys.ysplayer.error;

/**
 * The class holds no state. It declares no constructor, so Java supplies a public no-argument one,
 * but an instance carries nothing; callers read the constants through the class name.
 */
public class PlayerError {
    /**
     * Web request codes take 99990–99999, the only band below six digits. 99992 has no constant,
     * so a value in that slot has no name here. An inclusive range test from 99990 to 99999 covers
     * all nine named codes.
     */
    public static final int ERROR_WEB_FORBIDDEN = 99990;
    public static final int ERROR_WEB_NET_EXCEPTION = 99991;
    public static final int ERROR_WEB_PARSE_DATA_ERROR = 99993;
    public static final int ERROR_WEB_PARAM_ERROR = 99994;
    public static final int ERROR_WEB_NETWORK_ERROR = 99995;
    public static final int ERROR_WEB_UNKNOW_ERROR = 99996;
    public static final int ERROR_WEB_SESSION_ERROR = 99997;
    public static final int ERROR_WEB_NO_DATA = 99998;
    public static final int ERROR_WEB_SERVER_EXCEPTION = 99999;

    /**
     * The 38999x codes sit at the top of the CAS band, far from the protocol codes that start at
     * 380000. 389996 belongs to this run but is declared further down as
     * ERROR_CAS_CLOUD_SERVER_IS_NULL, between ERROR_CAS_TIMEOUT and ERROR_CAS_NO_DATA.
     */
    public static final int ERROR_CAS_TIMEOUT = 389995;        //超时
    public static final int ERROR_CAS_NO_DATA = 389997;        //无数据
    public static final int ERROR_CAS_CLIENT_NOINT = 389998;   //SDK内部错误
    public static final int ERROR_CAS_UNKNOW = 389999;

    /**
     * ERROR_CAS_BASE is 380200, and the codes after it rise by one from 380201 to 380229 with no
     * gap. A value minus the base gives its place in this run: ERROR_CAS_CONNECT_FAILED gives
     * 380209 - 380200 = 9. Nothing in the class performs that subtraction; it only holds the
     * values.
     */
    public static final int ERROR_CAS_BASE = 380200;
    public static final int ERROR_CAS_PARAMETER = 380201;          // 参数错误
    public static final int ERROR_CAS_ALLOC_RESOURCE = 380202;     // 分配资源错误
    public static final int ERROR_CAS_SEND_FAILED = 380203;        // 通过SOCKET发送数据失败
    public static final int ERROR_CAS_RECV_FAILED = 380204;        // 通过SOCKET接收数据失败
    public static final int ERROR_CAS_PARSE_XML = 380205;          // 解析XML包出错
    public static final int ERROR_CAS_CREATE_XML = 380206;         // 封装XML包出错
    public static final int ERROR_CAS_INIT_SOCKET = 380207;        // 初始化Socket错误
    public static final int ERROR_CAS_CREATE_SOCKET = 380208;      // 创建Socket错误
    public static final int ERROR_CAS_CONNECT_FAILED = 380209;     // 连接服务器失败
    public static final int ERROR_CAS_NO_INIT = 380210;            //SDK没有初始化
    public static final int ERROR_CAS_OVER_MAX_SESSION = 380211;   //会话超过最大限制长度
    public static final int ERROR_CAS_SENDTIMEOUT = 380212;        // 发送数据超时
    public static final int ERROR_CAS_RECV_TIMEOUT = 380213;       // 接收数据超时
    public static final int ERROR_CAS_CREATE_PACKET = 380214;      // 数据封装包错误
    public static final int ERROR_CAS_PARSE_PACKET = 380215;       // 解析数据包错误
    public static final int ERROR_CAS_FORCE_STOP = 380216;         //强制停止超时
    /**
     * 380217–380220 and 380227–380229 have no inline note but continue the same step-of-one run. A
     * new code for this block would go at 380230 or above, and that slot must first be checked
     * against the rest of the class.
     */
    public static final int ERROR_CAS_GETPORT_FAILED = 380217;
    public static final int ERROR_CAS_BASE64_ENCODE = 380218;
    public static final int ERROR_CAS_BASE64_DECODE = 380219;
    public static final int ERROR_CAS_RECV_DATAERROR = 380220;
    public static final int ERROR_CAS_AES_ENCRYPT_FAILED = 380221;   // AES加密出错
    public static final int ERROR_CAS_AES_DECRYPT_FAILED = 380222;   // AES解密出错
    public static final int ERROR_CAS_OPERATION_UNSUPPORTED = 380223;// 不支持的操作
    public static final int ERROR_CAS_P2P_FAILED = 380224;           // p2p连接失败
    public static final int ERROR_CAS_SEND_KEEPLIVE_FAILED = 380225; // 发送心跳失败
    public static final int ERROR_CAS_USER_FORCED_ABORT = 380226;    // 用户强制退出
    public static final int ERROR_CAS_BUF_OVER = 380227;
    public static final int ERROR_CAS_INIT_SSL = 380228;
    public static final int ERROR_CAS_CONNECT_SSL = 380229;

    /**
     * This block is not contiguous. 380333–380339 are followed by 380345–380351 and 380355–380357.
     * The missing 380340–380344 are declared elsewhere, under keep-alive, UDT socket and preview
     * names. Search the whole class for a value before reusing it, because grouping by source
     * position does not match grouping by number.
     */
    public static final int ERROR_CAS_STOP_FAILED = 380333;
    public static final int ERROR_CAS_TRANS_METHOD = 380334;
    public static final int ERROR_CAS_SENDMSG_QUIT = 380335;
    public static final int ERROR_CAS_GET_RTPPORT_FAILED = 380336;
    public static final int ERROR_CAS_START_HEART_THREAD_FAILED = 380337;
    public static final int ERROR_CAS_CREATE_STREAM_RECV_THREAD_FAILED = 380338;
    public static final int ERROR_CAS_CREATE_STREAM_CHECK_THREAD_FAILED = 380339;
    public static final int ERROR_CAS_CREATE_PORTMAPPING_THREAD_FAILED = 380345;
    public static final int ERROR_CAS_SDK_QUERYLOCALIP_FAILED = 380346;
    public static final int ERROR_CAS_SDK_DEVICEMAP_ERROR = 380347;
    public static final int ERROR_CAS_SDK_DATA_ERROR = 380348;
    public static final int ERROR_CAS_SDK_STARTTHREAD_FAILED = 380349;
    public static final int ERROR_CAS_SDK_DEVICEAPP_ERROR = 380350;
    public static final int ERROR_CAS_SDK_P2PCONN_NOLONGER_AVAIL = 380351;
    public static final int ERROR_CAS_SDK_SOCKET_ERROR = 380355;
    public static final int ERROR_CAS_SDK_RECV_ERROR = 380356;
    public static final int ERROR_CAS_SDK_SEND_ERROR = 380357;

    /**
     * 380290–380292 form a small run of their own, between the 38022x block and the 38033x block.
     */
    public static final int ERROR_CAS_GENERAL_PU_NO_VALID_PRELINK = 380290;
    public static final int ERROR_CAS_GENERAL_PU_NO_INNER_RESOURCE = 380291;
    public static final int ERROR_CAS_GENERAL_PU_NO_P2P_RESOURCE = 380292;

    /**
     * Stream and audio socket codes are numbered in parallel. The thousands digit picks the
     * channel: 381 for stream, 382 for audio. The last digit names the same failure in each: 1
     * socket, 2 receive, 3 send. So ERROR_CAS_AUDIO_RECV_ERROR, 382102, mirrors
     * ERROR_CAS_STREAM_RECV_ERROR, 381102.
     */
    public static final int ERROR_CAS_STREAM_SOCKET_ERROR = 381101;
    public static final int ERROR_CAS_STREAM_RECV_ERROR = 381102;
    public static final int ERROR_CAS_STREAM_SEND_ERROR = 381103;
    public static final int ERROR_CAS_AUDIO_SOCKET_ERROR = 382101;
    public static final int ERROR_CAS_AUDIO_RECV_ERROR = 382102;
    public static final int ERROR_CAS_AUDIO_SEND_ERROR = 382103;

    /**
     * 383001–383003 are the only constants in the 383xxx range.
     */
    public static final int ERROR_CAS_PRE_P2P_ESTABLISHED = 383001;
    public static final int ERROR_CAS_PRE_P2P_DISCONNECTED_STREAM_DATA_STOPPED = 383002;
    public static final int ERROR_CAS_PRE_P2P_DISCONNECTED_NO_DATA_AFTER_PLAY = 383003;

    /**
     * Cloud codes are split over two runs, 380141–380152 and 380413–380422, and are not declared
     * in value order: 380146 comes before 380145, and 380422 before 380421. 380143 and 380144 have
     * no constant.
     */
    public static final int ERROR_CAS_CLOUD_NOT_FOUND                    = 380141;//不存在文件
    public static final int ERROR_CAS_CLOUD_NO_USER                      = 380142;//用户不存在
    public static final int ERROR_CAS_CLOUD_INVALID_SESSION              = 380146;//无效会话
    public static final int ERROR_CAS_CLOUD_FILE_TAIL_REACHED            = 380145;//已经读到文件尾
    public static final int ERROR_CAS_CLOUD_INVALID_HANDLE               = 380147;//无效句柄
    public static final int ERROR_CAS_CLOUD_UNKNOWN_CLOUD                = 380148;//服务器初始化失败
    public static final int ERROR_CAS_CLOUD_UNSUPPORT_FILETYPE           = 380149;//不支持的录像文件格式
    public static final int ERROR_CAS_CLOUD_INVALID_FILE                 = 380150;//无效录像文件
    public static final int ERROR_CAS_CLOUD_QUOTA_IS_FULL                = 380151;//配额已满
    public static final int ERROR_CAS_CLOUD_FILE_IS_FULL                 = 380152;//文件已满
    public static final int ERROR_CAS_CLOUD_DBA_IS_DEAD                  = 380413;//云存储数据库没启动
    public static final int ERROR_CAS_CLOUD_LMFILE_FILE_NAME_ERROR       = 380416;//云存储录像文件名错误
    public static final int ERROR_CAS_CLOUD_LMFILE_NO_PERM               = 380417;//云存储录像文件没有权限
    public static final int ERROR_CAS_CLOUD_DOWNLOAD_FAIL                = 380420;//下载失败
    public static final int ERROR_CAS_CLOUD_INVALID_TICKET               = 380422;//无效票据
    public static final int ERROR_CAS_CLOUD_NO_RESPONSE                  = 380421;//无数据或响应

    /**
     * 389996 lies in the 38999x run near the top of the class, not beside the other cloud codes. A
     * range test built from the 3801xx or 3804xx cloud runs would not match it.
     */
    public static final int ERROR_CAS_CLOUD_SERVER_IS_NULL               = 389996;  //云存储服务器地址为空

    /**
     * These four complete the 380413–380422 run. 380419 and 380418 are declared after 380422, and
     * 380414 and 380415 after them, so reading the block top to bottom gives no numeric order.
     */
    public static final int ERROR_CAS_CLOUD_SEGMENT_NO_EXIST             = 380419;  //分段文件不存在
    public static final int ERROR_CAS_CLOUD_GET_SEGMENT_FAIL             = 380418;  //获取段落保存路径出错，无法找到有效目录或没有权限

    public static final int ERROR_CAS_CLOUD_LMFILE_IS_FULL               = 380414;  //测试云存储录像文件已满
    public static final int ERROR_CAS_CLOUD_LMFILE_IS_EXIST              = 380415;  //测试云存储录像文件已存在

    /**
     * Picture capture codes run from 380186 to 380194, nine values with no gap. They sit just
     * above the upgrade run that ends at 380184; 380185 has no constant.
     */
    public static final int ERROR_CAS_CAPTURE_PIC_LOCAL_FAILED = 380186;
    public static final int ERROR_CAS_CAPTURE_PIC_APPLY_CACHE_FAILED = 380187;
    public static final int ERROR_CAS_CAPTURE_PIC_PARSE_PMS_DOMAIN_FAILED = 380188;
    public static final int ERROR_CAS_CAPTURE_PIC_CONNECT_PMS_FAILED = 380189;
    public static final int ERROR_CAS_CAPTURE_PIC_CREATE_PMS_PACKET_FAILED = 380190;
    public static final int ERROR_CAS_CAPTURE_PIC_SEND_PMS_FAILED = 380191;
    public static final int ERROR_CAS_CAPTURE_PIC_RECV_PMS_FAILED = 380192;
    public static final int ERROR_CAS_CAPTURE_PIC_PARSE_PMS_RESPONSE_FAILED = 380193;
    public static final int ERROR_CAS_CAPTURE_PIC_GET_URL_FAILED = 380194;


    /**
     * 380000 is the no-error value of the CAS message codes. Other groups follow the same pattern:
     * 240000, 260000, 330000, 330500, 332000, 360000, 400000 and 460000 each mean no error in
     * their group. So success is a band-specific value, never zero.
     */
    public static final int ERROR_CAS_MSG_NO_ERROR = 380000;                  //没有错误
    public static final int ERROR_CAS_MSG_UNKNOW_ERROR = 380001;              //未知错误
    public static final int ERROR_CAS_MSG_PARAMS_ERROR = 380002;              //参数错误
    public static final int ERROR_CAS_MSG_PARSE_FAILED = 380003;              //解析数据错误
    public static final int ERROR_CAS_MSG_SYSTEM_ERROR = 380004;              //系统错误
    /**
     * The values step unevenly: 380004 to 380006, 380008 to 380011, 380011 to 380016. The numbers
     * skipped between them belong to no constant in this class.
     */
    public static final int ERROR_CAS_MSG_COMMAND_UNKNOW = 380006;            //未知命令号
    public static final int ERROR_CAS_MSG_COMMAND_NO_LONGER_SUPPORTED = 380007;//命令号已过时，不再支持
    public static final int ERROR_CAS_MSG_COMMAND_NOT_SUITABLE = 380008;      //没有权限执行该命令
    public static final int ERROR_CAS_MSG_CHECKSUM_ERROR = 380011;            //校对码检验失败
    public static final int ERROR_CAS_MSG_VERSION_UNKNOW = 380016;            //未知的版本信息
    public static final int ERROR_CAS_MSG_VERSION_NO_LONGER_SUPPORTED = 380017;//版本不再支持
    public static final int ERROR_CAS_MSG_VERSION_FORBIDDEN = 380018;         //不支持该版本
    public static final int ERROR_CAS_MSG_SERIAL_NOT_FOR_CIVIL = 380021;      //设备序列号不被识别
    public static final int ERROR_CAS_MSG_SERIAL_FORBIDDEN = 380022;          //设备序列号被禁用
    public static final int ERROR_CAS_MSG_SERIAL_DUPLICATE = 380023;          //设备序列号重复注册
    public static final int ERROR_CAS_MSG_SERIAL_FLUSHED_IN_A_SECOND = 380024;// 一秒钟内该设备信息被刷新过
    public static final int ERROR_CAS_MSG_SERIAL_NO_LONGER_SUPPORTED = 380025;// 设备序列号不再支持
    /**
     * 380031 and 380032 begin a run that 380033 and 380034 continue. Those two are declared
     * further down under ERROR_CAS_REG_ names. 380035 has no constant, and 380036–380037 close the
     * run.
     */
    public static final int ERROR_CAS_MSG_LOCAL_SERVER_BUSY = 380031;         //局域网内的服务器正忙
    public static final int ERROR_CAS_MSG_LOCAL_SERVER_REFUSED = 380032;      //请求被局域网内的服务器拒绝
    public static final int ERROR_CAS_MSG_DEV_TYPE_INVAILED = 380036;         //未知的设备类型
    public static final int ERROR_CAS_MSG_DEV_TYPE_NO_LONGGER_SUPPORTED = 380037;//该设备类型已经废弃，不再支持
    /**
     * 380049 is the highest of the 3800xx message codes. It is declared before the PU codes
     * 380041–380046 that follow it in the source.
     */
    public static final int ERROR_CAS_MSG_NO_SESSION_FOUND = 380049;          //客户端操作会话已失效

    /**
     * The PU codes 380041, 380044, 380045 and 380046 interleave with 380042 and 380043. Those two
     * are declared a few lines down as ERROR_CAS_MSG_OPERATION_FAILED and
     * ERROR_CAS_PU_NO_CRYPTO_FOUND. Together they fill 380041–380046 with no gap.
     */
    public static final int ERROR_CAS_MSG_PU_BUSY = 380041;
    public static final int ERROR_CAS_MSG_PU_REFUSED = 380044;
    public static final int ERROR_CAS_MSG_PU_NO_RESOURCE = 380045;
    public static final int ERROR_CAS_MSG_PU_CHANNEL_ERROR = 380046;

    /**
     * 380121–380128 is the platform-client run. It is declared out of order here (380123, 380121,
     * 380122, 380124, 380125), and 380126–380128 follow a few lines below.
     */
    public static final int ERROR_CAS_MSG_OPERATION_FAILED             = 380042;//操作失败
    public static final int ERROR_CAS_PLATFORM_CLIENT_REQUEST_PU_LIMIT_REACHED = 380123;//客户端请求达到上限
    public static final int ERROR_CAS_PLATFORM_CLIENT_REQUEST_NO_PU_FOUNDED    = 380121;//客户端请求无此通道
    public static final int ERROR_CAS_PLATFORM_CLIENT_REQUEST_REFUSED_TO_PROTECT_PU = 380122;
    public static final int ERROR_CAS_PLATFORM_CLIENT_TEARDOWN_PU_CONNECTION = 380124;
    public static final int ERROR_CAS_PU_REFUSE_CLIENT_CONNECTION           = 380125;//设备拒绝客户端的连接
    public static final int ERROR_CAS_PU_NO_CRYPTO_FOUND               = 380043;
    /**
     * These two take 380033 and 380034, the slots left between the local-server codes 380032 and
     * 380036 in the message block above.
     */
    public static final int ERROR_CAS_REG_CANNOT_AFFORD_PU            = 380033;
    public static final int ERROR_CAS_REG_CRYPTO_UNMATCHED             = 380034;

    /**
     * 380047 and 380048 fill the gap between the PU codes and ERROR_CAS_MSG_NO_SESSION_FOUND, so
     * 380041–380049 is complete.
     */
    public static final int ERROR_CAS_SYSTEM_COMMAND_PU_COMMAND_UNSUPPORTED = 380047;          //系统命令：设备不支持
    public static final int ERROR_CAS_SYSTEM_COMMAND_PU_NO_RIGHTS_TO_DO_COMMAND = 380048;      //前端、解码器没有权限执行该命令

    /**
     * With the three platform-client codes just above, 380126–380128 complete the run from 380121
     * to 380128.
     */
    public static final int ERROR_CAS_PLATFORM_CLIENT_VERIFY_AUTH_ERROR        = 380126;//客户端验证设备权限错误
    public static final int ERROR_CAS_PLATFORM_CLIENT_REQUEST_PU_OPEN_PRIVACY = 380127; // 隐私打开，无法预览、回放或者对讲
    public static final int ERROR_CAS_PLATFORM_CLIENT_NO_SIGN_RELEATED = 380128;       //客户端未登录？
    /**
     * PTZ codes are spread over several blocks: 380450–380452 and 380457–380458 here,
     * 380453–380456 and 380459–380464 further down. Taken together, 380450–380464 has no gap, so
     * the next free PTZ slot in this range is 380465.
     */
    public static final int ERROR_CAS_PTZ_CLOSING_PRIVACY_FAILED = 380458;//关闭隐私失败
    public static final int ERROR_CAS_PTZ_OPENING_PRIVACY_FAILED = 380457;//打开隐私失败
    public static final int ERROR_CAS_PTZ_CONTROL_CALLING_PRESET_FAILED = 380450;
    /**
     * 380340 belongs by value to the 38033x–38035x block near the top, just before
     * ERROR_CAS_CREATE_UDT_SOCKET at 380341.
     */
    public static final int ERROR_CAS_WAIT_KEEPLIVE_TIMEOUT             = 380340;//等待心跳测试超时

    public static final int ERROR_CAS_PTZ_CONTROL_TIMEOUT_CRUISE_TRACK_FAILED = 380452;
    public static final int ERROR_CAS_PTZ_CONTROL_TIMEOUT_SOUND_LACALIZATION_FAILED = 380451;
    /**
     * 380116 stands alone here. The password-update codes it sits near by value, 380106–380111,
     * are declared further down.
     */
    public static final int ERROR_CAS_PU_PASSWORD_VERIFY_PASSWORD_FAILED = 380116;       //密码校验失败
    /**
     * The verify codes run from 380249 to 380255 with no gap. 380249 sits just below the 38025x
     * decade, directly above ERROR_CAS_INIT_SSL's run, which ends at 380229.
     */
    public static final int ERROR_CAS_VERIFY_OTHER_ERROR = 380249;//未知错误
    public static final int ERROR_CAS_VERIFY_DB_ERROR = 380250;//DB执行出错，具体细节查看日志
    public static final int ERROR_CAS_VERIFY_PARAMS_ERROR = 380251;//参数错误
    public static final int ERROR_CAS_VERIFY_EXEC_ERROR = 380252;//出现异常，具体细节查看日志
    public static final int ERROR_CAS_VERIFY_SESSION_ERROR = 380253;//该Session ID不存在，即尚未登录
    public static final int ERROR_CAS_VERIFY_CACHE_ERROR = 380254;//Memcache操作出错
    public static final int ERROR_CAS_VERIFY_AUTH_NONE = 380255;//没有登录权限
    /**
     * 380271 stands apart from the associate codes. Those take 380260–380264, with 380260 declared
     * last, after 380264.
     */
    public static final int ERROR_CAS_DETECTOR_TYPE_NOT_SUPPORT = 380271;//报警源不支持
    public static final int ERROR_CAS_ASSOCIATE_ADD_IPC_ASSOCIATED_OR_TIMEOUT_FAILED = 380261;//联动IPC已经设置或者IPC不在线
    public static final int ERROR_CAS_ASSOCIATE_ADD_IPC_KEY_FAILED = 380262;//密钥错误
    public static final int ERROR_CAS_ASSOCIATE_DEL_IPC_FAILED = 380263;//IPC未设置
    public static final int ERROR_CAS_ASSOCIATE_ADD_IPC_OVER_MAXNUM = 380264;//IPC超过最大联动个数

    /**
     * 380260 completes 380260–380264 even though it is declared after the others. With
     * compile-time literals, declaration order has no effect on any value.
     */
    public static final int ERROR_CAS_ASSOCIATE_ADD_IPC_NOT_IN_LAN_FAILED = 380260;//IPC不在同一个局域网内

    /**
     * The rotation limits take 380515–380518 but are declared down, up, left, right. That is not
     * value order: up is 380515, down 380516.
     */
    public static final int ERROR_CAS_PTZ_ROTATION_DOWN_LIMIT_FAILED = 380516;  //云台已向下转动，并且达到限位处，不能再向该方向转动
    public static final int ERROR_CAS_PTZ_ROTATION_UP_LIMIT_FAILED = 380515; //云台已向上转动，并且达到限位处，不能再向该方向转动
    public static final int ERROR_CAS_PTZ_ROTATION_LEFT_LIMIT_FAILED = 380517; //云台已向左转动，并且达到限位处，不能再向该方向转动
    public static final int ERROR_CAS_PTZ_ROTATION_RIGHT_LIMIT_FAILED = 380518;//云台已向右转动，并且达到限位处，不能再向该方向转动

    /**
     * The 64 codes 380896–380959 encode two sets of address kinds in their offset from 380896. In
     * each set, local counts 1, UPnP 2 and NAT 4. Offset = 8 × (sum of kinds before CONFIRM) +
     * (sum of kinds before PACKET). ERROR_CAS_P2P_PUNCH_NO_DATA is offset 0, with both sets empty.
     * The next seven codes have an empty confirm set, so their offset is the packet sum alone, 1
     * to 7.
     */
    public static final int ERROR_CAS_P2P_PUNCH_NO_DATA = 380896; // 该设备没有局域网信息，可能为废弃设备
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_PACKET = 380897; // 本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_PACKET = 380898; // UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_PACKET = 380899; // 本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_PACKET = 380900;      // NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_PACKET = 380901; // 本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_PACKET = 380902; // UPnP地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_PACKET = 380903; // 本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * Worked example: ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_UPNP_NAT_PACKET has confirm sum 1 and
     * packet sum 2 + 4 = 6, so 380896 + 8 × 1 + 6 = 380910, its declared value. Each CONFIRM group
     * starts at a multiple of 8 past 380896 and lists its eight packet sums in order, 0 to 7.
     */
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM = 380904; // 本地地址能连上，属于正常归属，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_LOCAL_PACKET = 380905; // 本地地址能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_UPNP_PACKET = 380906; // 本地地址能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_LOCAL_UPNP_PACKET = 380907; // 本地地址能连上，属于正常归属；本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_NAT_PACKET = 380908; // 本地地址能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_LOCAL_NAT_PACKET = 380909; // 本地地址能连上，属于正常归属；本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_UPNP_NAT_PACKET = 380910; // 本地地址能连上，属于正常归属；UPnP地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380911; // 本地地址能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * UPnP alone as the confirm set sums to 2, so this group starts at 380896 + 16 = 380912 and
     * ends at 380919. UPNP_CONFIRM_UPNP_PACKET, at 380914, names the same kind on both sides. That
     * fits because the two sums are independent.
     */
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM = 380912; // UPnP地址能连上，属于正常归属，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_LOCAL_PACKET = 380913; // UPnP地址能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_UPNP_PACKET = 380914; // UPnP地址能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_LOCAL_UPNP_PACKET = 380915; // UPnP地址能连上，属于正常归属；本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_NAT_PACKET = 380916; // UPnP地址能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_LOCAL_NAT_PACKET = 380917; // UPnP地址能连上，属于正常归属；本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_UPNP_NAT_PACKET = 380918; // UPnP地址能连上，属于正常归属；UPnP地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380919; // UPnP地址能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * Local plus UPnP confirmed sums to 3, giving the base 380896 + 24 = 380920. The last entry,
     * with all three kinds in the packet set, is 380920 + 7 = 380927.
     */
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM = 380920; // 本地和UPnP地址均能连上，属于正常归属，其它地址没有测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_LOCAL_PACKET = 380921; // 本地和UPnP地址均能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_UPNP_PACKET = 380922; // 本地和UPnP地址均能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_LOCAL_UPNP_PACKET = 380923; // 本地和UPnP地址均能连上，属于正常归属；本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_NAT_PACKET = 380924; // 本地和UPnP地址均能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_LOCAL_NAT_PACKET = 380925; // 本地和UPnP地址均能连上，属于正常归属；本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_UPNP_NAT_PACKET = 380926; // 本地和UPnP地址均能连上，属于正常归属；UPnP和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380927; // 本地和UPnP地址均能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * NAT alone as the confirm set sums to 4, giving the base 380896 + 32 = 380928. Groups are
     * ordered by this sum, not by how many kinds they confirm, so NAT alone comes after local plus
     * UPnP.
     */
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM = 380928; // NAT地址能连上，属于正常归属，其它地址没有测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_LOCAL_PACKET = 380929; // NAT地址能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_UPNP_PACKET = 380930; // NAT地址能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_LOCAL_UPNP_PACKET = 380931; // NAT地址能连上，属于正常归属；本地和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_NAT_PACKET = 380932; // NAT地址能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_LOCAL_NAT_PACKET = 380933; // NAT地址能连上，属于正常归属；本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_UPNP_NAT_PACKET = 380934; // NAT地址能连上，属于正常归属；UPnP和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_NAT_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380935; // NAT地址能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * Local plus NAT confirmed sums to 5, giving the base 380936. Its UPNP_PACKET entry is 380936
     * + 2 = 380938, and its LOCAL_NAT_PACKET entry is 380936 + 5 = 380941.
     */
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM = 380936; // 本地和NAT地址均能连上，属于正常归属，其它地址没有测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_LOCAL_PACKET = 380937; // 本地和NAT地址均能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_UPNP_PACKET = 380938; // 本地和NAT地址均能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_LOCAL_UPNP_PACKET = 380939; // 本地和NAT地址均能连上，属于正常归属；本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_NAT_PACKET = 380940; // 本地和NAT地址均能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_LOCAL_NAT_PACKET = 380941; // 本地和NAT地址均能连上，属于正常归属；本地地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_UPNP_NAT_PACKET = 380942; // 本地和NAT地址均能连上，属于正常归属；UPnP地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_NAT_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380943; // 本地和NAT地址均能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * UPnP plus NAT confirmed sums to 6, giving the base 380896 + 48 = 380944. Adding a packet sum
     * of 4, for NAT only, gives 380948.
     */
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM = 380944; // UPnP和NAT地址均能连上，属于正常归属，其它地址没有测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_LOCAL_PACKET = 380945; // UPnP和NAT地址均能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_UPNP_PACKET = 380946; // UPnP和NAT地址均能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_LOCAL_UPNP_PACKET = 380947; // UPnP和NAT地址均能连上，属于正常归属；本地和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_NAT_PACKET = 380948; // UPnP和NAT地址均能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_LOCAL_NAT_PACKET = 380949; // UPnP和NAT地址均能连上，属于正常归属；本地和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_UPNP_NAT_PACKET = 380950; // UPnP和NAT地址均能连上，属于正常归属；UPnP和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_UPNP_NAT_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380951; // UPnP和NAT地址均能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * All three confirmed sums to 7, giving the base 380952. Its last entry, with all three also
     * in the packet set, is 380952 + 7 = 380959, the top of the 64-code run.
     */
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM = 380952; // 本地、UPnP和NAT地址均能连上，属于正常归属，其它地址没有测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_LOCAL_PACKET = 380953; // 本地、UPnP和NAT地址均能连上，属于正常归属；本地地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_UPNP_PACKET = 380954; // 本地、UPnP和NAT地址均能连上，属于正常归属；UPnP地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_LOCAL_UPNP_PACKET = 380955; // 本地、UPnP和NAT地址均能连上，属于正常归属；本地地址和UPnP地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_NAT_PACKET = 380956; // 本地、UPnP和NAT地址均能连上，属于正常归属；NAT地址已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_LOCAL_NAT_PACKET = 380957; // 本地、UPnP和NAT地址均能连上，属于正常归属；本地地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_UPNP_NAT_PACKET = 380958; // 本地、UPnP和NAT地址均能连上，属于正常归属；UPnP地址和NAT地址均已经连不上，其它地址还没测试
    public static final int ERROR_CAS_P2P_PUNCH_LOCAL_UPNP_NAT_CONFIRM_LOCAL_UPNP_NAT_PACKET = 380959; // 本地、UPnP和NAT地址均能连上，属于正常归属；本地、UPnP和NAT地址均已经连不上，其它地址还没测试

    /**
     * The defence codes 380131–380134 form one contiguous run, below the cloud codes that start at
     * 380141.
     */
    public static final int ERROR_CAS_DEFENCE_TYPE_UNSUPPORTED= 380131; // 布撤防类型错误
    public static final int ERROR_CAS_DEFENCE_TYPE_FAILED= 380132; // 布撤防失败
    public static final int ERROR_CAS_DEFENCE_TYPE_FORCE_FAILED = 380133; // 强制布撤防失败
    public static final int ERROR_CAS_DEFENCE_TYPE_NEED_FORCE = 380134; // 需要强制布撤防

    /**
     * The preview codes here are 380051–380057 and 380060; 380058 and 380059 have no constant.
     * 380342–380344 share the preview prefix but sit in the 3803xx block, next to
     * ERROR_CAS_WAIT_KEEPLIVE_TIMEOUT and ERROR_CAS_CREATE_UDT_SOCKET.
     */
    public static final int ERROR_CAS_PREVIEW_CHANNEL_BUSY = 380051;
    public static final int ERROR_CAS_PREVIEW_CLIENT_BUSY = 380052;
    public static final int ERROR_CAS_PREVIEW_STREAM_UNSUPPORTED = 380053;
    public static final int ERROR_CAS_PREVIEW_TRANSPORT_UNSUPPORTED = 380054;
    public static final int ERROR_CAS_PREVIEW_CONNECT_SERVER_FAIL = 380055;
    public static final int ERROR_CAS_PREVIEW_QUERY_WLAN_INFO_FAIL = 380056;
    public static final int ERROR_CAS_PREVIEW_UNKNOW_ERROR = 380057;
    public static final int ERROR_CAS_PREVIEW_P2P_NOT_FOUND = 380060;
    public static final int ERROR_CAS_PREVIEW_P2P_NO_STREAM = 380342;
    public static final int ERROR_CAS_PREVIEW_P2P_INTERRUPT_STREAM = 380343;
    public static final int ERROR_CAS_PREVIEW_REJECT_P2P_VIAUDP = 380344;

    /**
     * Record search takes 380061–380063 and playback 380066–380071. 380064 and 380065 have no
     * constant.
     */
    public static final int ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR = 380061;
    public static final int ERROR_CAS_RECORD_SEARCH_STOP_TIME_ERROR = 380062;
    public static final int ERROR_CAS_RECORD_SEARCH_FAIL = 380063;

    /**
     * Playback codes continue in steps of one up to 380071. They are followed by the talk run,
     * which starts at 380076.
     */
    public static final int ERROR_CAS_PLAYBACK_TYPE_UNSUPPORTED= 380066;           // webService请求时进行报警录像处理,但是该设备不支持该功能
    public static final int ERROR_CAS_PLAYBACK_NO_FILE_MATCHED = 380067;           // 回放没有符合条件的视频
    public static final int ERROR_CAS_PLAYBACK_START_TIME_ERROR = 380068;          // 开始时间比现在还晚
    public static final int ERROR_CAS_PLAYBACK_STOP_TIME_ERROR = 380069;           // 结束时间比开始时间早,或者当前系统时间比开始时间早                                       // 都会返回该错误码
    public static final int ERROR_CAS_PLAYBACK_NO_FILE_FOUND = 380070;             // 录像、图片找不到
    public static final int ERROR_CAS_PLAYBACK_CONNECT_SERVER_FAIL = 380071;       // 连接设备失败

    /**
     * The talk codes 380076–380083 rise by one with no gap. These are CAS talk results, separate
     * from the 36xxxx and 46xxxx talk bands declared later.
     */
    public static final int ERROR_CAS_TALK_ENCODE_TYPE_UNSUPPORTED= 380076;        // 对讲编码类型错误，设备不支持
    public static final int ERROR_CAS_TALK_CHANNEL_BUSY= 380077;                   // 对讲通道句柄错误
    public static final int ERROR_CAS_TALK_CLIENT_BUSY= 380078;                    // 该用户已经在设备上申请对讲频道，需要主动释放后重新申请
    public static final int ERROR_CAS_TALK_UNSUPPORTED= 380079;                    // 设备不支持语音对讲
    public static final int ERROR_CAS_TALK_CHANNO_ERROR= 380080;                   // 对讲通道号配置错误 ( 超过设备对讲通道数)
    public static final int ERROR_CAS_TALK_CONNECT_SERVER_FAILED = 380081;         // 连接服务器失败
    public static final int ERROR_CAS_TALK_CONNECT_REFUSED = 380082;               // 连接被拒绝
    public static final int ERROR_CAS_TALK_CONNECT_CAPACITY_LIMITED = 380083;      // 语音对讲通道个数超过限制

    /**
     * Password update takes 380106–380111. The related verify failure, 380116, is declared earlier
     * in the class, and 380112–380115 have no constant.
     */
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_NO_USER_MATHCED = 380106;         // 用户不存在
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_ORIGINAL_PASSWORD_ERROR = 380107; // 原始密码错误
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_NEW_PASSWORD_DECRYPTE_FAILED = 380108;  //新密码解密错误
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_NEW_PASSWORD_CHECK_FAILED = 380109;     //新密码检查错误
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_WRITE_FLASH_FAILED = 380110;    //更新密码错误 在写flash的时候出错
    public static final int ERROR_CAS_PU_PASSWORD_UPDATE_OTHER_FALIURE = 380111;         // 更新密码错误 其他错误

    /**
     * The format codes 380086–380088 sit between the talk run, which ends at 380083, and the
     * upgrade request run, which starts at 380091.
     */
    public static final int ERROR_CAS_FORMAT_NO_LOCAL_STORAGE   =380086; // 格式化本地存储设备，设备不支持本地存储
    public static final int ERROR_CAS_FORMAT_FORMATING          =380087; // 格式化本地存储设备，当前设备正在执行格式化操作
    public static final int ERROR_CAS_FORMAT_FAILED             =380088; // 格式化失败

    /**
     * These complete the PTZ run 380450–380464 begun higher up. ERROR_CAS_PTZ_FAILED, 380459, sits
     * in the middle of that run rather than at its start, so no single PTZ value can serve as a
     * base to subtract from.
     */
    public static final int ERROR_CAS_PTZ_FAILED = 380459;//PTZ操作失败
    public static final int ERROR_CAS_PTZ_PRESET_CURRENT_POSITION_FAILED = 380454;
    public static final int ERROR_CAS_PTZ_PRESET_INVALID_POSITION_FAILED = 380453;
    public static final int ERROR_CAS_PTZ_PRESET_PRESETING_FAILE = 380456;
    public static final int ERROR_CAS_PTZ_PRESET_SOUND_LOCALIZATION_FAILED = 380455;
    public static final int ERROR_CAS_PTZ_CONTROLING_FAILED = 380463;//不能进行运动或者突破上下限位
    public static final int ERROR_CAS_PTZ_MIRRORING_FAILED = 380462;//不能执行镜像
    public static final int ERROR_CAS_PTZ_PRIVACYING_FAILED = 380461;//不能执行隐私
    public static final int ERROR_CAS_PTZ_PRESET_EXCEED_MAXNUM_FAILED = 380460;//不能增设预置点
    public static final int ERROR_CAS_PTZ_TTSING_FAILED = 380464;//不能执行语音TTS；

    /**
     * Upgrade request codes take 380091–380095, then upgrade progress codes run 380101–380104.
     * 380096–380100 have no constant.
     */
    public static final int ERROR_CAS_UPGRADE_PU_REQUEST_REFUSED = 380091;// 请求被拒绝
    public static final int ERROR_CAS_UPGRADE_PU_REQUEST_VERSION_NOT_FOUND=380092;// 在未指定固件版本号的情况下，云端找不到该设备的固件升级版本
    public static final int ERROR_CAS_UPGRADE_PU_REQUEST_UNNEEDED= 380093;//  固件版本高于待升级版本
    public static final int ERROR_CAS_UPGRADE_PU_REQUEST_NO_SERVER_ONLINE = 380094;// 下载服务器未启动
    public static final int ERROR_CAS_UPGRADE_PU_REQUEST_ALL_SERVER_BUSY  = 380095;// 下载服务器都处于繁忙状态

    /**
     * The upgrade run jumps from 380104 to 380155, passing over the defence and cloud codes. It
     * then runs with no gap to 380184, so 380155–380184 holds 30 values.
     */
    public static final int ERROR_CAS_UPGRADE_PU_UPGRADING = 380101;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_FAILED = 380102;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_WRITE_FLASH_FAILED = 380103;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_LANGUAGE_DISMATCH = 380104;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_PLATFORM_DISMATCH = 380155;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_SPACE_DISMATCH = 380156;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_MEM_DISMATCH = 380157;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_MAJORTYPE_DISMATCH = 380158;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_MINORTYPE_DISMATCH = 380159;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_FILE_NUMS_INVALID = 380160;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_PACK_LEN_INVALID = 380161;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRAD_CHECKSUM_ERR = 380162;
    public static final int ERROR_CAS_UPGRADE_PU_UPGRADE_FRONT_FAIL = 380163;
    public static final int ERROR_CAS_UPGRADE_PU_NO_RESOURCE = 380164;
    public static final int ERROR_CAS_UPGRADE_PU_OPER_NOPERMIT = 380165;
    public static final int ERROR_CAS_UPGRADE_PU_REBOOTING = 380166;
    public static final int ERROR_CAS_UPGRADE_PU_NO_MEMORY = 380167;
    public static final int ERROR_CAS_UPGRADE_PU_PARAM_ERR = 380168;
    public static final int ERROR_CAS_UPGRADE_PU_HEAD_DATA_ERR = 380169;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FAILED = 380170;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_PATH_ERR = 380171;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_PARAM_ERR = 380172;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_ESTCMD_ERR = 380173;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_CMD_FAILED = 380174;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_CONNINIT_FAILED = 380175;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_TRANS_ABORT = 380176;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_SELECT_ERR = 380177;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_GET_DATA_SOCK_ERR = 380178;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_RECV_ERR = 380179;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_BUFF_ERR = 380180;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FILE_CHECK_ERR = 380181;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_CONN_ERR = 380182;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_LOGIN_FAILED = 380183;
    public static final int ERROR_CAS_UPGRADE_PU_DOWNLOAD_FTP_GET_FILEINFO_FAILED = 380184;
	
	/**
	 * 380341 falls between ERROR_CAS_WAIT_KEEPLIVE_TIMEOUT (380340) and
	 * ERROR_CAS_PREVIEW_P2P_NO_STREAM (380342), although it is declared at the end of the CAS
	 * section.
	 */
	public static final int ERROR_CAS_CREATE_UDT_SOCKET               = 380341;// UDT操作创建Socket失败


	// 流媒体返回错误
	public static final int ERROR_STREAM_NO_ERROR                               =   240000;         // 成功
	/**
	 * The streaming codes count up from 240001. Together with the later blocks, 240000–240038 is
	 * contiguous, with 240000 meaning success.
	 */
	public static final int ERROR_STREAM_RET_ERR                                =   240001;         // 当前处理失败(通用)
	public static final int ERROR_STREAM_RET_NULL_PTR                           =   240002;         // 当前参数为空指针
	public static final int ERROR_STREAM_RET_INVALID_PARAS                      =   240003;         // 当前参数错误
	public static final int ERROR_STREAM_RET_BAD_MSG                            =   240004;         // 无效消息
	public static final int ERROR_STREAM_RET_NO_ENOUGH_ROOM                     =   240005;         // 内存不足
	public static final int ERROR_STREAM_RET_INVALID_MSGHEAD                    =   240006;         // 非法消息头
	public static final int ERROR_STREAM_RET_INVALID_SERIAL                     =   240007;         // 非法SERIAL
	public static final int ERROR_STREAM_RET_INVALID_STREAMURL                  =   240008;         // 流媒体URL非法
	public static final int ERROR_STREAM_RET_INVALID_VTDU_HOST                  =   240009;         // 非法VTDU主机
	public static final int ERROR_STREAM_RET_INVALID_PEER_HOST                  =   240010;         // 非法PEER主机
	public static final int ERROR_STREAM_RET_INVALID_SSN_STREAMKEY              =   240011;         // 非法流媒体KEY
	public static final int ERROR_STREAM_RET_INVALID_STREAM_HEAD                =   240012;    // 流媒体消息头偏移量错误
	public static final int ERROR_STREAM_RET_INVALID_STREAM_SSN                 =   240013;    // 流媒体中的消息不属于这个SSN
	public static final int ERROR_STREAM_RET_DATAOUT_CALLBACK_UNREG             =   240014;         // 数据输出回调未定义
	public static final int ERROR_STREAM_RET_NO_STREAM_SSN                      =   240015;         // 无当前流ssn
	public static final int ERROR_STREAM_RET_NO_STREAM_HEAD                     =   240016;         // 无当前流头
	public static final int ERROR_STREAM_RET_NO_STREAM                          =   240017;         // 无当前待处理的流
	public static final int ERROR_STREAM_RET_PB_PARSE_FAILURE                   =   240018;         // PB解析失败
	public static final int ERROR_STREAM_RET_PB_ENCAPSULATE_FAILURE             =   240019;         // PB封装失败
	public static final int ERROR_STREAM_RET_MEMALLOC_FAIL                      =   240020;         // 内存分配失败
	public static final int ERROR_STREAM_RET_VTDUSRV_NOT_SET                    =   240021;         // VTM中无VTDU可用
	public static final int ERROR_STREAM_RET_NOT_SUPPORTED                      =   240022;         // 不支持
	public static final int ERROR_STREAM_RET_ALLOCATE_SOCKET_FAIL               =   240023;         // 分配套接字失败
	public static final int ERROR_STREAM_RET_INVALID_STREAM_SSN_ID              =   240024;         // 无效流媒体会话标识
	public static final int ERROR_STREAM_RET_CONNECT_SRV_FAIL                   =   240025;         // 连接VTDU/VTM失败
	public static final int ERROR_STREAM_RET_REQUEST_TIMEOUT                    =   240026;         // 请求超时
	public static final int ERROR_STREAM_RET_NO_CONNECTION                      =   240028;         // 与STREAMSVR的连接为不可用状态（包括无连接或连接错误）
	/**
	 * 240027 is declared after 240028. Only the value matters to callers, not the position in the
	 * source.
	 */
	public static final int ERROR_STREAM_RET_DISCONNECTED_LINK                  =   240027;         // 尝试与STREAMSVR重连
	/**
	 * ERROR_STREAM_RET_PROXY_ERROR_BEGIN and ERROR_STREAM_RET_PROXY_ERROR_END bound 241100–241199.
	 * The named proxy codes 241101–241109 lie strictly inside, so an inclusive test from BEGIN to
	 * END matches all of them and also the unnamed 241110–241199. The last digit means the same
	 * step in the proxy, VTM and VTDU blocks. For example, PARSEIP_FAIL is 241105, 241005 and
	 * 241205.
	 */
	public static final int ERROR_STREAM_RET_PROXY_ERROR_BEGIN                  = 	241100;         // 代理错误码开始
	/**
	 * END is declared before the codes it bounds. The values are literal constants, so this order
	 * does not affect them.
	 */
	public static final int ERROR_STREAM_RET_PROXY_ERROR_END                    =	241199;		        // 代理错误码结束
	public static final int ERROR_STREAM_RET_PROXY_PARAS_FAIL                   =	241101;		        // 代理中参数错误
	public static final int ERROR_STREAM_RET_PROXY_SOCKET_FAIL                  =	241102;		        // 代理中创建套接字错误
	public static final int ERROR_STREAM_RET_PROXY_SETNOBLOCK_FAIL              =	241103;		        // 代理中设置非阻塞模式错误
	public static final int ERROR_STREAM_RET_PROXY_SETBLOCK_FAIL                =	241104;		        // 代理中设置阻塞模式错误
	public static final int ERROR_STREAM_RET_PROXY_PARSEIP_FAIL                 =	241105;		        // 代理中域名解析失败
	public static final int ERROR_STREAM_RET_PROXY_SELECT_FAIL                  =	241106;		        // 代理中SELECT错误
	public static final int ERROR_STREAM_RET_PROXY_ISSET_FAIL                   =	241107;		        // 代理中ISSET错误
	public static final int ERROR_STREAM_RET_PROXY_GETSOCKOPT_FAIL              =	241108;		        // 代理中获取套接字信息错误
	public static final int ERROR_STREAM_RET_PROXY_SELECT_TIMEOUT               =	241109;		        // 代理中SELECT超时错误

	/**
	 * VTM's range, 241000–241099, sits just below the proxy range. In value order the three blocks
	 * tile 241000–241299 as VTM, proxy, VTDU, though they are declared as proxy, VTM, VTDU.
	 */
	public static final int ERROR_STREAM_RET_VTM_ERROR_BEGIN                    = 	241000;         // VTM错误码开始
	public static final int ERROR_STREAM_RET_VTM_ERROR_END                      =	241099;		        // VTM错误码结束
	public static final int ERROR_STREAM_RET_VTM_PARAS_FAIL                     =	241001;		        // VTM中参数错误
	public static final int ERROR_STREAM_RET_VTM_SOCKET_FAIL                    =	241002;		        // VTM中创建套接字错误
	public static final int ERROR_STREAM_RET_VTM_SETNOBLOCK_FAIL                =	241003;		        // VTM中设置非阻塞模式错误
	public static final int ERROR_STREAM_RET_VTM_SETBLOCK_FAIL                  =	241004;		        // VTM中设置阻塞模式错误
	public static final int ERROR_STREAM_RET_VTM_PARSEIP_FAIL                   =   241005;		        // VTM中域名解析失败
	public static final int ERROR_STREAM_RET_VTM_SELECT_FAIL                    =	241006;		        // VTM中SELECT错误
	public static final int ERROR_STREAM_RET_VTM_ISSET_FAIL                     =	241007;		        // VTM中ISSET错误
	public static final int ERROR_STREAM_RET_VTM_GETSOCKOPT_FAIL                =	241008;		        // VTM中获取套接字信息错误
	public static final int ERROR_STREAM_RET_VTM_SELECT_TIMEOUT                 =	241009;		        // VTM中SELECT超时错误

	/**
	 * Worked example: ERROR_STREAM_RET_VTDU_SELECT_TIMEOUT (241209) minus
	 * ERROR_STREAM_RET_VTDU_ERROR_BEGIN (241200) is 9. ERROR_STREAM_RET_VTM_SELECT_TIMEOUT minus
	 * its BEGIN gives the same 9.
	 */
	public static final int ERROR_STREAM_RET_VTDU_ERROR_BEGIN                   = 	241200;         // VTDU错误码开始
	public static final int ERROR_STREAM_RET_VTDU_ERROR_END                     =	241299;		        // VTDU错误码结束
	public static final int ERROR_STREAM_RET_VTDU_PARAS_FAIL                    =	241201;		        // VTDU中参数错误
	public static final int ERROR_STREAM_RET_VTDU_SOCKET_FAIL                   =	241202;		        // VTDU中创建套接字错误
	public static final int ERROR_STREAM_RET_VTDU_SETNOBLOCK_FAIL               =	241203;		        // VTDU中设置非阻塞模式错误
	public static final int ERROR_STREAM_RET_VTDU_SETBLOCK_FAIL                 =	241204;		        // VTDU中设置阻塞模式错误
	public static final int ERROR_STREAM_RET_VTDU_PARSEIP_FAIL                  =   241205;		        // VTDU中域名解析失败
	public static final int ERROR_STREAM_RET_VTDU_SELECT_FAIL                   =	241206;		        // VTDU中SELECT错误
	public static final int ERROR_STREAM_RET_VTDU_ISSET_FAIL                    =	241207;		        // VTDU中ISSET错误
	public static final int ERROR_STREAM_RET_VTDU_GETSOCKOPT_FAIL               =	241208;		        // VTDU中获取套接字信息错误
	public static final int ERROR_STREAM_RET_VTDU_SELECT_TIMEOUT                =	241209;		        // VTDU中SELECT超时错误

	/**
	 * The request timeouts fill 240034–240038, continuing the 2400xx run. They are declared as
	 * 240034, 240037, 240035 here and 240038, 240036 below.
	 */
	public static final int ERROR_STREAM_RET_VTM_VTDUINFO_REQ_TMOUT             =	240034;		        // VTM请求VTDU信息超时
	public static final int ERROR_STREAM_RET_VTDU_STARTSTREAM_REQ_TMOUT         =	240037;		        // VTDU开始取流请求超时
	public static final int ERROR_STREAM_RET_PROXY_STARTSTREAM_REQ_TMOUT        =	240035;		        // 代理开始取流请求超时

	/**
	 * The VTDU and proxy timeouts in the two groups pair up: start-stream takes 240037 and 240035,
	 * keep-alive takes 240038 and 240036.
	 */
	public static final int ERROR_STREAM_RET_VTDU_KEEPALIVE_REQ_TMOUT           =	240038;		        // VTDU心跳请求超时
	public static final int ERROR_STREAM_RET_PROXY_KEEPALIVE_REQ_TMOUT          =	240036;		        // 代理心跳请求超时

	/**
	 * 240029–240033 fill the remaining slots, so every value from 240000 to 240038 has a constant.
	 */
	public static final int ERROR_STREAM_RET_STREAM_DATAKEY_CHECK_FAIL          =	240030;		        // 流媒体key校验错误
	/**
	 * 240029 is a normal-end result, yet it differs from ERROR_STREAM_NO_ERROR (240000). A test
	 * that compares only against 240000 will see a normal stream end as a different code.
	 */
	public static final int ERROR_STREAM_RET_STREAM_END_SUCC  					=	240029;     	    // 流媒体正常结束
	public static final int ERROR_STREAM_RET_TCP_BUFFER_FULL                    =   240031;             // 流媒体TCP缓冲区满
	public static final int ERROR_STREAM_RET_INVALID_STATUS_CHANGE              =   240032;             // 流媒体会话状态变化错误
	public static final int ERROR_STREAM_RET_BAD_STATUS                         =   240033;             // 流媒体状态错误

	/**
	 * 249997–249999 sit at the top of the 24xxxx band, away from the 2400xx run. The CAS band has
	 * a similar 38999x block.
	 */
	public static final int ERROR_STREAM_TIMEOUT = 249997;
	public static final int ERROR_STREAM_CREATE_ERROR = 249998;
	public static final int ERROR_STREAM_NO_INIT = 249999;

	// VTDU状态码
	public static final int ERROR_STREAM_RET_VTDU_STATUS_BASE = 245000;
	/**
	 * Each VTDU status constant equals ERROR_STREAM_RET_VTDU_STATUS_BASE plus the three-digit
	 * number in its name: 245000 + 404 = 245404 for ERROR_STREAM_RET_VTDU_STATUS_404. The listed
	 * numbers are not contiguous, so a sum that is not listed, such as 245401, has no name here.
	 */
	public static final int ERROR_STREAM_RET_VTDU_STATUS_302 = 245302;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_400 = 245400;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_402 = 245402;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_403 = 245403;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_404 = 245404;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_405 = 245405;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_406 = 245406;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_407 = 245407;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_409 = 245409;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_410 = 245410;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_411 = 245411;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_412 = 245412;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_413 = 245413;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_415 = 245415;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_451 = 245451;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_452 = 245452;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_454 = 245454;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_491 = 245491;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_500 = 245500;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_501 = 245501;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_503 = 245503;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_530 = 245530;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_544 = 245544;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_545 = 245545;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_546 = 245546;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_556 = 245556;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_557 = 245557;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_560 = 245560;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_600 = 245600;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_601 = 245601;
	public static final int ERROR_STREAM_RET_VTDU_STATUS_602 = 245602;

	// EZStream错误
	public static final int ERROR_EZSTREAM_NO_ERROR = 260000;
	/**
	 * The EZStream codes count from 260001 to 260025 in steps of one, with 260000 for no error.
	 */
	public static final int ERROR_EZSTREAM_UNKOWN = 260001;
	public static final int ERROR_EZSTREAM_INVAILD_PARAM = 260002;
	public static final int ERROR_EZSTREAM_UNSUPPORT = 260003;
	public static final int ERROR_EZSTREAM_NO_MEMORY = 260004;
	public static final int ERROR_EZSTREAM_CREATE_CAS_SESSION = 260005;
	public static final int ERROR_EZSTREAM_CREATE_CLOUD_SESSION = 260006;
	public static final int ERROR_EZSTREAM_INVAILD_TOKEN = 260007;
	public static final int ERROR_EZSTREAM_NO_TOKENS = 260008;
	public static final int ERROR_EZSTREAM_NEED_RESET_CLIENT = 260009;
	public static final int ERROR_EZSTREAM_NEED_RETRY = 260010;
	public static final int ERROR_EZSTREAM_NEED_RETRY_AFTER_500MS = 260011;
	public static final int ERROR_EZSTREAM_TOKEN_POOL_FULL = 260012;
	public static final int ERROR_EZSTREAM_OVER_P2P_COUNT = 260013;
	public static final int ERROR_EZSTREAM_LIB_UNINITIALIZED = 260014;
	public static final int ERROR_EZSTREAM_STREAM_TIMEOUT = 260015;
	public static final int ERROR_EZSTREAM_PREPUNCHING = 260016;
	public static final int ERROR_EZSTREAM_NO_VIDEO_HEADER = 260017;
	public static final int ERROR_EZSTREAM_DECODE = 260018;
	public static final int ERROR_EZSTREAM_CANCED = 260019;
	public static final int ERROR_EZSTREAM_PRECONNECT_CLEARED = 260020;
	public static final int ERROR_EZSTREAM_SECRET_KEY = 260021;
	public static final int ERROR_EZSTREAM_NO_SURFACE = 260022;
	public static final int ERROR_EZSTREAM_HEADER_TIMEOUT = 260023;
	public static final int ERROR_EZSTREAM_DATA_TIMEOUT = 260024;
	public static final int ERROR_EZSTREAM_DECODE_TIMEOUT = 260025;
	/**
	 * Three values break the EZStream run: 262000 and 262016 in the 262xxx range, and 269999 at
	 * the top of the 26xxxx band.
	 */
	public static final int ERROR_EZSTREAM_AUDIOENGINE_E_CREATE = 262000;
	public static final int ERROR_EZSTREAM_AUDIOENGINE_E_CAPTURE = 262016;
	public static final int ERROR_EZSTREAM_OUTOF_MEMORY = 269999;

	/**
	 * The inner codes run from 400001 to 400042. 400015 has no constant, so a code there would
	 * have no name.
	 */
	public static final int ERROR_INNER_PARAM_NULL                              =   400001;             // 参数为NULL
	public static final int ERROR_INNER_PARAM_ERROR                             =   400002;             // 参数错误
	public static final int ERROR_INNER_DEVICE_NOT_EXIST                        =   400003;             // 设备不存在
	public static final int ERROR_INNER_UPGRADE_FIIE_CHECK_FAIL                 =   400004;
	public static final int ERROR_INNER_FTP_IO_ERROR                            =   400005;
	public static final int ERROR_INNER_FTP_SERVER_ERROR                        =   400006;
	public static final int ERROR_INNER_CREATE_FILE_ERROR                       =   400007;
	public static final int ERROR_INNER_FTP_TIMEOUT_ERROR                       =   400008;
	public static final int ERROR_INNER_FTP_BREAK_ERROR                         =   400009;
	/**
	 * From here the inner codes carry inline notes only in part. 400013 and 400014 continue the
	 * run, and the gap at 400015 follows them.
	 */
	public static final int ERROR_INNER_DEVICE_NOT_IN_SUBNET                    =   400010;             //不在同一个子网
	public static final int ERROR_INNER_DEVICE_ENCRYPT_PASSWORD_IS_NULL         =   400011;
	public static final int ERROR_INNER_NO_NETWORK                              =   400012;
	public static final int ERROR_INNER_FTP_CONNECT_FAIL                        =   400013;
	public static final int ERROR_INNER_NOT_WIFI_NETWORK                        =   400014;
	public static final int ERROR_INNER_TALK_PLAY_ERROR                         =   400016;             // 语音播放错误
	public static final int ERROR_INNER_OPEN_FILE_ERROR                         =   400017;             // 打开文件失败
	public static final int ERROR_INNER_FILE_READ_ERROR                         =   400018;             // 读取文件失败
	public static final int ERROR_INNER_CAMERA_IS_NULL                          =   400019;
	public static final int ERROR_INNER_DEVICE_NOT_ONLINE                       =   400020;
	public static final int ERROR_INNER_DEVICE_LOGIN_PWD_ERROR                  =   400021;             // 设备登录密码错误
	public static final int ERROR_INNER_NETWORK_CONNECT_FAIL                    =   400022;             // 网络连接失败
	public static final int ERROR_INNER_GET_UPGRADE_INFO_FAIL                   =   400023;             // 获取升级信息失败
	public static final int ERROR_INNER_SDCARD_UNMOUNTED                        =   400024;             // SD卡未安装
	public static final int ERROR_INNER_TALK_STATUS_ERROR                       =   400025;             // 对讲状态错误
	public static final int ERROR_INNER_TALK_RECORD_ERROR                       =   400026;             // 录音失败
	public static final int ERROR_INNER_TALK_OPEN_ERROR                         =   400027;             // 打开音频文件错误
	public static final int ERROR_INNER_DEVICE_PASSWORD_IS_NULL                 =   400028;             // 设备登录密码为空
	public static final int ERROR_INNER_TALK_INIT_ERROR                         =   400029;             // 语音对讲编解码器初始化错误
	public static final int ERROR_INNER_TALK_TIME_OUT                           =   400030;             // 对讲超时
	public static final int ERROR_INNER_MULTI_CAMERA_SUBMIT_ERROR               =   400031;
	public static final int ERROR_INNER_GROUP_DEFENCE_SUBMIT_ERROR              =   400032;
	public static final int ERROR_INNER_VOICE_RECORD_NO_PERMISSION              =   400033;             // 无录音权限
	public static final int ERROR_INNER_RATE_LIMIT                              =   400034;             // 请求达到频率限制
	public static final int ERROR_INNER_DNS_FAIL                                =   400035;             // DNS解析失败
	public static final int ERROR_INNER_CHECK_FILE_FAIL                         =   400036;             // 检查从云端下载的文件失败（播放图片、升级失败时用到）
	public static final int ERROR_INNER_PLAYER_HARD_LIMIT                       =   400037;             // 硬解码限制，只允许同时播放一路支持硬解码视频
	public static final int ERROR_INNER_PREP2P_TOO_MORE                         =   400038;             // 连续穿透连接设备过多
	public static final int ERROR_INNER_DEVICE_LOGIN_ERROR                      =   400039;             // 门锁设备验证
	public static final int ERROR_INNER_DOORLOCK_AUTHENTICATION_OUTOFTIME       =   400040;             // 门锁设备验证超时
	public static final int ERROR_INNER_SURFACE_UNAVAILABLE                     =   400041;             // SurfaceHolder未创建
	public static final int ERROR_INNER_IO_ERROR                                =   400042;             // IO操作错误

	/**
	 * This is the lowest value of the 400xxx run, although it is declared after all the others. As
	 * elsewhere, success here is a band-specific value, not zero.
	 */
	public static final int ERROR_INNER_NO_ERROR                                =   400000;             // 没有错误信息

    //RT
	public static final int ERROR_NEW_TTS_RING_BUF_RT_NULL_PTR = 461001;
	/**
	 * The ring-buffer codes take 461001–461009. 461008 and 461009 drop the TTS part of the prefix
	 * but continue the same run.
	 */
	public static final int ERROR_NEW_TTS_RING_BUF_RT_INVALID_PARAS = 461002;
	public static final int ERROR_NEW_TTS_RING_BUF_RT_MORE_DATA_SIZE = 461003;
	public static final int ERROR_NEW_TTS_RING_BUF_RT_MORE_DATA_OFFSET = 461004;
	public static final int ERROR_NEW_TTS_RING_BUF_RT_INVALID_STATUS = 461005;
	public static final int ERROR_NEW_TTS_RING_BUF_RT_FULL = 461006;
	public static final int ERROR_NEW_TTS_RING_BUF_RT_EMPTY = 461007;
	public static final int ERROR_NEW_RING_BUF_RT_WRITE_NOT_READY = 461008;
	public static final int ERROR_NEW_RING_BUF_RT_READ_NOT_READY = 461009;


	/**
	 * 461010–461019 continue directly after the ring-buffer codes, so 461001–461019 has no gap.
	 */
	public static final int ERROR_NEW_TTS_RET_NULL_PTR = 461010;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_ENCAPSULATE_FAIL = 461011;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_INCOMPLETE_HEAD = 461012;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_INVALID_MSG_FLAG = 461013;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_INVALID_MSG_LENGTH = 461014;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_MEDIAINFO_EMPTY = 461015;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_NO_RSP_CODE = 461016;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_NO_TALK_SSN = 461017;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_PARSE_FAIL = 461018;
	public static final int ERROR_NEW_TTS_RET_NEW_PROTO_URL_EMPTY = 461019;
	/**
	 * ERROR_NEW_TTS_RET_CLN_BASE is 461000, one below the first ring-buffer code. The CLN codes
	 * themselves start at 461020, so the base is not the first CLN value minus one, and the
	 * ring-buffer and protocol codes lie between.
	 */
	public static final int ERROR_NEW_TTS_RET_CLN_BASE = 461000;
	public static final int ERROR_NEW_TTS_RET_CLN_INVALID_STATUS=461020;
	public static final int ERROR_NEW_TTS_RET_CLN_NULL_TALKURL=461021;
	public static final int ERROR_NEW_TTS_RET_CLN_NULL_MEDIAINFO=461022;
	public static final int ERROR_NEW_TTS_RET_CLN_NOT_SUPPORT=461023;

	/**
	 * 461024–461055 continue the CLN run with no gap, so 461020–461055 holds 36 values.
	 */
	public static final int ERROR_NEW_TTS_RET_CLN_READ_SELECT_ERR=461024;
	public static final int ERROR_NEW_TTS_RET_CLN_WRITE_SELECT_TMOUT=461025;
	public static final int ERROR_NEW_TTS_RET_CLN_READ_LINK_DISCONNECT=461026;
	public static final int ERROR_NEW_TTS_RET_CLN_READ_ERR=461027;
	public static final int ERROR_NEW_TTS_RET_CLN_READ_BUFFER_ABNORMAL=461028;
	public static final int ERROR_NEW_TTS_RET_CLN_NW_SOCK_INACTIVE=461029;
	public static final int ERROR_NEW_TTS_RET_CLN_NW_SEND_DATA_FAIL=461030;
	public static final int ERROR_NEW_TTS_RET_CLN_NULL_MEDIADES=461031;
	public static final int ERROR_NEW_TTS_RET_CLN_NULL_REQUEST_MSGBODY=461032;
	public static final int ERROR_NEW_TTS_RET_CLN_NULL_NW_MESSAGE=461033;
	public static final int ERROR_NEW_TTS_RET_CLN_NEED_OFFSET_ROOM=461034;
	public static final int ERROR_NEW_TTS_RET_CLN_NOT_SUPPORT_METHOD=461035;
	public static final int ERROR_NEW_TTS_RET_CLN_TIMER_ALREADY_ACTIVE=461036;
	public static final int ERROR_NEW_TTS_RET_CLN_TIMER_NOT_ACTIVE=461037;
	public static final int ERROR_NEW_TTS_RET_CLN_START_PROCESS_THREAD_FAIL=461038;
	public static final int ERROR_NEW_TTS_RET_CLN_ALLOCATE_SOCKET_FAIL=461039;
	public static final int ERROR_NEW_TTS_RET_CLN_SOCKET_SET_NO_BLOCK_FAIL=461040;
	public static final int ERROR_NEW_TTS_RET_CLN_SOCKET_SET_BLOCK_FAIL=461041;
	public static final int ERROR_NEW_TTS_RET_CLN_SELECT_NO_SOCKET=461042;
	public static final int ERROR_NEW_TTS_RET_CLN_SOCKET_ERR_STATUS=461043;
	public static final int ERROR_NEW_TTS_RET_CLN_TALK_URL_NO_END_TAG=461044;
	public static final int ERROR_NEW_TTS_RET_CLN_TALK_URL_NO_BEGIN_TAG=461045;
	public static final int ERROR_NEW_TTS_RET_CLN_TALK_URL_NO_SEPARATOR=461046;
	public static final int ERROR_NEW_TTS_RET_CLN_TALK_URL_INVALID_PORT=461047;
	public static final int ERROR_NEW_TTS_RET_CLN_PARSE_DOMAIN_FAIL=461048;
	public static final int ERROR_NEW_TTS_RET_CLN_START_TALK_REQ_PROCESS_TMOUT=461049;
	public static final int ERROR_NEW_TTS_RET_CLN_SSN_KEEPALIVE_PROCESS_TMOUT=461050;
	public static final int ERROR_NEW_TTS_RET_CLN_UPDATE_TALK_REQUEST_PENDING=461051;
	public static final int ERROR_NEW_TTS_RET_CLN_RET_INVALID_IP_VERSION=461052;
	public static final int ERROR_NEW_TTS_RET_CLN_RET_RECV_PEER_STOP_REQ=461053;
	public static final int ERROR_NEW_TTS_RET_CLN_RET_NO_KEEPALIVE_SSN=461054;
	public static final int ERROR_NEW_TTS_RET_CLN_RET_NO_EQUAL_TXN=461055;




	/**
	 * ERROR_NEW_TTS_OK and ERROR_NEW_TTS_NO_ERROR are both 460000. Java rejects a switch that
	 * lists both as case labels, and a lookup from value to name cannot tell them apart.
	 */
	public static final int ERROR_NEW_TTS_OK = 460000;
	public static final int ERROR_NEW_TTS_NO_ERROR = 460000;      // 无错误信息
	/**
	 * 460001–460019 count up by one. ERROR_NEW_TTS_RET_ERROR, declared below, reuses 460001.
	 */
	public static final int ERROR_NEW_TTS_WAIT_TIMEOUT = 460001;
	public static final int ERROR_NEW_TTS_HNADLE_TIMEOUT = 460002;
	public static final int ERROR_NEW_TTS_DEV_CONN_ERR = 460003;
	public static final int ERROR_NEW_TTS_TTS_INTERNAL_ERR = 460004;
	public static final int ERROR_NEW_TTS_MSG_TYPE_ERR = 460005;
	public static final int ERROR_NEW_TTS_NEED_REDIRECT = 460006;
	public static final int ERROR_NEW_TTS_REQ_URL_WRONG = 460007;      // 对讲请求URL 错误
	public static final int ERROR_NEW_TTS_CHAECK_TOKEN_FAIL = 460008;// 对讲会话建立，CAS验证Token错误
	public static final int ERROR_NEW_TTS_OPR_OR_CRT_NO_MATCH = 460009; // 对讲消息响应中OPERATION与证书消息不匹配(接收者非法解码器)
	public static final int ERROR_NEW_TTS_DEVICE_TAKLING_NOW = 460010;// 设备忙正在语音对讲
	public static final int ERROR_NEW_TTS_DEV_MSG_TIMEOUT = 460011;// 从设备（SS经过CAS）获取消息应答超时
	public static final int ERROR_NEW_TTS_DEV_NO_ONLINE = 460012;// 获取设备离线状态
	public static final int ERROR_NEW_TTS_DEV_PRIVACY_ON = 460013;// 设备隐私状态打开
	public static final int ERROR_NEW_TTS_CLN_CREATE_THD_FAIL = 460014;// 前台对讲线程初始化失败
	public static final int ERROR_NEW_TTS_CLN_URL_WRONG = 460015;// WEB URL 与CAS URL 不匹配
	public static final int ERROR_NEW_TTS_REDIRECT_URL_WRONG = 460016;// Redirect 消息 URL 不匹配
	public static final int ERROR_NEW_TTS_TOEKN_NO_AUTH = 460017;// 未获得对讲权限
	public static final int ERROR_NEW_TTS_TOEKN_SESSION_INVALID = 460018;// 流码错误
	public static final int ERROR_NEW_TTS_TOEKN_OTHER_ERROR = 460019;// 流码权限解析错误或CAS侧返回错误信息

	/**
	 * ERROR_NEW_TTS_RET_ERROR equals ERROR_NEW_TTS_WAIT_TIMEOUT at 460001, so a comparison against
	 * either one matches both.
	 */
	public static final int ERROR_NEW_TTS_RET_ERROR = 460001;

	// TTS错误
	public static final int ERROR_TTS_NO_ERROR = 360000;
	/**
	 * TTS codes 360001–360013 share their last digits and names with NEW_TTS codes 460001–460013.
	 * For example, ERROR_TTS_DEV_NO_ONLINE is 360012 and ERROR_NEW_TTS_DEV_NO_ONLINE is 460012.
	 * From 014 on they diverge: ERROR_TTS_TOEKN_NO_AUTH is 360014, but the NEW_TTS one is 460017.
	 * Subtracting 100000 therefore converts names only up to 013.
	 */
	public static final int ERROR_TTS_WAIT_TIMEOUT = 360001;
	public static final int ERROR_TTS_TTS_HNADLE_TIMEOUT = 360002;
	public static final int ERROR_TTS_DEV_CONN_ERR = 360003;
	public static final int ERROR_TTS_TTS_INTERNAL_ERR = 360004;
	public static final int ERROR_TTS_MSG_TYPE_ERR = 360005;
	public static final int ERROR_TTS_NEED_REDIRECT = 360006;
	public static final int ERROR_TTS_REQ_URL_WRONG = 360007;
	public static final int ERROR_TTS_CHAECK_TOKEN_FAIL = 360008;
	public static final int ERROR_TTS_OPR_OR_CRT_NO_MATCH = 360009;
	public static final int ERROR_TTS_DEVICE_TAKLING_NOW = 360010;
	public static final int ERROR_TTS_DEV_MSG_TIMEOUT = 360011;
	public static final int ERROR_TTS_DEV_NO_ONLINE = 360012;
	public static final int ERROR_TTS_DEV_PRIVACY_ON = 360013;
	public static final int ERROR_TTS_TOEKN_NO_AUTH = 360014;
	public static final int ERROR_TTS_TOEKN_SESSION_INVALID = 360015;
	public static final int ERROR_TTS_TOEKN_OTHER_ERROR = 360016;
	public static final int ERROR_TTS_LSN_DEV_TMOUT = 360017;
	public static final int ERROR_TTS_DEV_LINK_DELETE = 360018;
	public static final int ERROR_TTS_PRIVACY_COVER = 360019;
	public static final int ERROR_TTS_AUDIO_LOCATING = 360020;
	/**
	 * The client-side TTS codes jump to 360100–360114, leaving 360021–360099 unnamed.
	 */
	public static final int ERROR_TTS_CLN_PARAM_ERROR = 360100;
	public static final int ERROR_TTS_CLN_SOCK_CREATE_ERROR = 360101;
	public static final int ERROR_TTS_CLN_SOCK_RECV_ERROR = 360102;
	public static final int ERROR_TTS_CLN_SOCK_SEND_ERROR = 360103;
	public static final int ERROR_TTS_CLN_SOCK_CLOSE = 360104;
	public static final int ERROR_TTS_RSP_TYPE_ERROR = 360105;
	public static final int ERROR_TTS_RSP_RST_ERROR = 360106;
	public static final int ERROR_TTS_CLN_WAIT_TIMEOUT = 360107;
	/**
	 * ERROR_TTS_HNADLE_TIMEOUT (360108) and ERROR_TTS_TTS_HNADLE_TIMEOUT (360002) are different
	 * values with near-identical names. Check which one a comparison uses.
	 */
	public static final int ERROR_TTS_HNADLE_TIMEOUT = 360108;
	public static final int ERROR_TTS_SRV_MSG_TYPE_ERR = 360109;
	public static final int ERROR_TTS_CLN_SEND_MSG_ERR = 360110;
	public static final int ERROR_TTS_CLN_RECV_MSG_ERR = 360111;
	public static final int ERROR_TTS_CLN_CREATE_THD_FAIL = 360112;
	public static final int ERROR_TTS_CLN_URL_WRONG = 360113;
	public static final int ERROR_TTS_REDIRECT_URL_WRONG = 360114;
	/**
	 * 361003 is the only TTS code in the 361xxx range.
	 */
	public static final int ERROR_TTS_DEV_TALKING_LINK_DELETE = 361003;

	// DVR错误
	public static final int ERROR_DVR_ALLOC_RESOURCE_ERROR = 330041;
	/**
	 * The DVR constants are listed in alphabetical order of name, not by value, so neighbouring
	 * lines can be far apart: 330042 is followed by 330090. Find a value by searching for it. The
	 * values span 330000–330099, then 330102, 330154, 330250–330252, 330401–330446, 330500–330528,
	 * and 331100.
	 */
	public static final int ERROR_DVR_AUDIO_MODE_ERROR = 330042;
	public static final int ERROR_DVR_BACKUP_COPYING = 330090;
	public static final int ERROR_DVR_BINDSOCKET_ERROR = 330072;
	public static final int ERROR_DVR_BUSY = 330024;
	public static final int ERROR_DVR_CALCANCELCONFLICT = 330093;
	public static final int ERROR_DVR_CALLINEINVALID = 330092;
	public static final int ERROR_DVR_CALPOINTOUTRANGE = 330094;
	public static final int ERROR_DVR_CARDHAVEINIT = 330050;
	public static final int ERROR_DVR_CHANNEL_ERROR = 330004;
	public static final int ERROR_DVR_CHAN_EXCEPTION = 330018;
	public static final int ERROR_DVR_CHAN_NOTSUPPORT = 330091;
	public static final int ERROR_DVR_CODESPITTER_OFFLINE = 330089;
	public static final int ERROR_DVR_COMMANDTIMEOUT = 330014;
	public static final int ERROR_DVR_CONVERT_SDK_ERROR = 330085;
	public static final int ERROR_DVR_CREATEDIR_ERROR = 330071;
	public static final int ERROR_DVR_CREATEFILE_ERROR = 330034;
	public static final int ERROR_DVR_CREATESOCKET_ERROR = 330044;
	public static final int ERROR_DVR_DDNS_DEVOFFLINE = 330096;
	public static final int ERROR_DVR_DDNS_INTER_ERROR = 330097;
	public static final int ERROR_DVR_DEC_CHAN_REBIND = 330099;
	public static final int ERROR_DVR_DEVICETYPE_ERROR = 330080;
	public static final int ERROR_DVR_DEVICE_HAS_ACTIVATED = 330252;
	public static final int ERROR_DVR_DEVICE_NOT_ACTIVATED = 330250;
	public static final int ERROR_DVR_DIR_ERROR = 330040;
	public static final int ERROR_DVR_DISK_ERROR = 330022;
	public static final int ERROR_DVR_DISK_FORMATING = 330027;
	public static final int ERROR_DVR_DISK_FULL = 330021;
	public static final int ERROR_DVR_DSSDK_ERROR = 330068;
	public static final int ERROR_DVR_DVRNORESOURCE = 330028;
	public static final int ERROR_DVR_DVROPRATEFAILED = 330029;
	public static final int ERROR_DVR_DVRVOICEOPENED = 330031;
	public static final int ERROR_DVR_ERRORALARMPORT = 330016;
	public static final int ERROR_DVR_ERRORDISKNUM = 330020;
	public static final int ERROR_DVR_ERRORSERIALPORT = 330015;
	public static final int ERROR_DVR_FILEFORMAT_ERROR = 330039;
	public static final int ERROR_DVR_FILEOPENFAIL = 330035;
	public static final int ERROR_DVR_FILTERRECTINVALID = 330095;
	public static final int ERROR_DVR_FORMAT_READONLY = 330078;
	public static final int ERROR_DVR_FUNCTION_NOT_SUPPORT_OS = 330098;
	public static final int ERROR_DVR_GETLOCALIPANDMACFAIL = 330053;
	public static final int ERROR_DVR_GETPLAYTIMEFAIL = 330037;
	public static final int ERROR_DVR_INVALID_USERID = 330154;
	public static final int ERROR_DVR_IPCHAN_NOTALIVE = 330083;
	public static final int ERROR_DVR_IPC_COUNT_OVERFLOW = 330086;
	public static final int ERROR_DVR_IPMISMATCH = 330055;
	public static final int ERROR_DVR_JOINMULTICASTFAILED = 330070;
	public static final int ERROR_DVR_LANGUAGE_ERROR = 330081;
	public static final int ERROR_DVR_LOADDSSDKFAILED = 330066;
	public static final int ERROR_DVR_LOADDSSDKPROC_ERROR = 330067;
	public static final int ERROR_DVR_LOADPLAYERSDKFAILED = 330064;
	public static final int ERROR_DVR_LOADPLAYERSDKPROC_ERROR = 330065;
	/**
	 * 331100 lies in the 331xxx thousands, above the XML codes 331000–331008, although it carries
	 * a DVR name.
	 */
	public static final int ERROR_DVR_LOGIN_USERID_ERROR = 331100;
	public static final int ERROR_DVR_MACMISMATCH = 330056;
	public static final int ERROR_DVR_MAX_ADD_NUM = 330087;
	public static final int ERROR_DVR_MAX_NUM = 330046;
	public static final int ERROR_DVR_MAX_PLAYERPORT = 330058;
	public static final int ERROR_DVR_MAX_USERNUM = 330052;
	public static final int ERROR_DVR_MODIFY_FAIL = 330025;
	public static final int ERROR_DVR_NETWORK_ERRORDATA = 330011;
	public static final int ERROR_DVR_NETWORK_FAIL_CONNECT = 330007;
	public static final int ERROR_DVR_NETWORK_RECV_ERROR = 330009;
	public static final int ERROR_DVR_NETWORK_RECV_TIMEOUT = 330010;
	public static final int ERROR_DVR_NETWORK_SEND_ERROR = 330008;
	public static final int ERROR_DVR_NODEVICEBACKUP = 330060;
	public static final int ERROR_DVR_NODISK = 330019;
	public static final int ERROR_DVR_NOENCODEING = 330054;
	public static final int ERROR_DVR_NOENOUGHPRI = 330002;
	public static final int ERROR_DVR_NOENOUGH_BUF = 330043;
	public static final int ERROR_DVR_NOINIT = 330003;
	public static final int ERROR_DVR_NOSPACEBACKUP = 330059;
	public static final int ERROR_DVR_NOSPECFILE = 330033;
	public static final int ERROR_DVR_NOSUPPORT = 330023;
	/**
	 * 330000 is the DVR no-error value. It appears in the middle of the block only because of the
	 * alphabetical ordering.
	 */
	public static final int ERROR_DVR_NO_ERROR = 330000;
	public static final int ERROR_DVR_OPENHOSTSOUND_FAIL = 330030;
	public static final int ERROR_DVR_OPERNOPERMIT = 330013;
	public static final int ERROR_DVR_OPERNOTFINISH = 330036;
	public static final int ERROR_DVR_ORDER_ERROR = 330012;
	public static final int ERROR_DVR_OVER_MAXLINK = 330005;
	public static final int ERROR_DVR_PARAMETER_ERROR = 330017;
	public static final int ERROR_DVR_PARAMMODE_ERROR = 330088;
	public static final int ERROR_DVR_PARAVERSION_ERROR = 330082;
	public static final int ERROR_DVR_PASSWORD_ERROR = 330001;
	public static final int ERROR_DVR_PASSWORD_FORMAT_ERROR = 330026;
	public static final int ERROR_DVR_PICTURE_BITS_ERROR = 330061;
	public static final int ERROR_DVR_PICTURE_DIMENSION_ERROR = 330062;
	public static final int ERROR_DVR_PICTURE_SIZ_ERROR = 330063;
	public static final int ERROR_DVR_PLAYERFAILED = 330051;
	public static final int ERROR_DVR_PLAYFAIL = 330038;
	/**
	 * The PLAYM4 codes fill 330500–330528 with no gap, with ERROR_DVR_PLAYM4_NOERROR at 330500 as
	 * their own no-error value. Subtracting 330500 gives 0–28. For example,
	 * ERROR_DVR_PLAYM4_BUF_OVER gives 11.
	 */
	public static final int ERROR_DVR_PLAYM4_ALLOC_MEMORY_ERROR = 330506;
	public static final int ERROR_DVR_PLAYM4_BLT_ERROR = 330522;
	public static final int ERROR_DVR_PLAYM4_BUF_OVER = 330511;
	public static final int ERROR_DVR_PLAYM4_CHECK_FILE_ERROR = 330520;
	public static final int ERROR_DVR_PLAYM4_CREATE_DDRAW_ERROR = 330509;
	public static final int ERROR_DVR_PLAYM4_CREATE_OBJ_ERROR = 330508;
	public static final int ERROR_DVR_PLAYM4_CREATE_OFFSCREEN_ERROR = 330510;
	public static final int ERROR_DVR_PLAYM4_CREATE_SOUND_ERROR = 330512;
	public static final int ERROR_DVR_PLAYM4_DEC_AUDIO_ERROR = 330505;
	public static final int ERROR_DVR_PLAYM4_DEC_VIDEO_ERROR = 330504;
	public static final int ERROR_DVR_PLAYM4_EXTRACT_DATA_ERROR = 330528;
	public static final int ERROR_DVR_PLAYM4_EXTRACT_NOT_SUPPORT = 330527;
	public static final int ERROR_DVR_PLAYM4_FILEHEADER_UNKNOWN = 330517;
	public static final int ERROR_DVR_PLAYM4_INIT_DECODER_ERROR = 330519;
	public static final int ERROR_DVR_PLAYM4_INIT_TIMER_ERROR = 330521;
	public static final int ERROR_DVR_PLAYM4_JPEG_COMPRESS_ERROR = 330526;
	public static final int ERROR_DVR_PLAYM4_NOERROR = 330500;
	public static final int ERROR_DVR_PLAYM4_OPEN_FILE_ERROR = 330507;
	public static final int ERROR_DVR_PLAYM4_OPEN_FILE_ERROR_MULTI = 330524;
	public static final int ERROR_DVR_PLAYM4_OPEN_FILE_ERROR_VIDEO = 330525;
	public static final int ERROR_DVR_PLAYM4_ORDER_ERROR = 330502;
	public static final int ERROR_DVR_PLAYM4_PARA_OVER = 330501;
	public static final int ERROR_DVR_PLAYM4_SET_VOLUME_ERROR = 330513;
	public static final int ERROR_DVR_PLAYM4_SUPPORT_FILE_ONLY = 330514;
	public static final int ERROR_DVR_PLAYM4_SUPPORT_STREAM_ONLY = 330515;
	public static final int ERROR_DVR_PLAYM4_SYS_NOT_SUPPORT = 330516;
	public static final int ERROR_DVR_PLAYM4_TIMER_ERROR = 330503;
	public static final int ERROR_DVR_PLAYM4_UPDATE_ERROR = 330523;
	public static final int ERROR_DVR_PLAYM4_VERSION_INCORRECT = 330518;
	public static final int ERROR_DVR_PROGRAM_EXCEPTION = 330076;
	/**
	 * 330250–330252 form a small run. ERROR_DVR_DEVICE_NOT_ACTIVATED is 330250, this code 330251,
	 * and ERROR_DVR_DEVICE_HAS_ACTIVATED 330252.
	 */
	public static final int ERROR_DVR_RISK_PASSWORD = 330251;
	/**
	 * The RTSP codes group by tens: 33041x describe, 33042x setup, 33043x play, 33044x teardown.
	 * Within a group the last digit names the same step: 0 error, 1 send timeout, 2 send error, 3
	 * receive timeout, 4 data lost, 5 receive error, 6 server error. So
	 * ERROR_DVR_RTSP_PLAYRECVTIMEOUT is 330430 + 3. Setup has no 6: 330426 is
	 * ERROR_DVR_RTSP_OVER_MAX_CHAN.
	 */
	public static final int ERROR_DVR_RTSP_DESCRIBERECVDATALOST = 330414;
	public static final int ERROR_DVR_RTSP_DESCRIBERECVERROR = 330415;
	public static final int ERROR_DVR_RTSP_DESCRIBERECVTIMEOUT = 330413;
	public static final int ERROR_DVR_RTSP_DESCRIBERROR = 330410;
	public static final int ERROR_DVR_RTSP_DESCRIBESENDERROR = 330412;
	public static final int ERROR_DVR_RTSP_DESCRIBESENDTIMEOUT = 330411;
	public static final int ERROR_DVR_RTSP_DESCRIBESERVERERR = 330416;
	public static final int ERROR_DVR_RTSP_ERROR_ALLOC_RESOURCE = 330402;
	public static final int ERROR_DVR_RTSP_ERROR_FORCE_STOP = 330406;
	public static final int ERROR_DVR_RTSP_ERROR_NOENOUGHPRI = 330401;
	public static final int ERROR_DVR_RTSP_ERROR_NO_URL = 330404;
	public static final int ERROR_DVR_RTSP_ERROR_PARAMETER = 330403;
	public static final int ERROR_DVR_RTSP_GETPORTFAILED = 330407;
	public static final int ERROR_DVR_RTSP_OVER_MAX_CHAN = 330426;
	public static final int ERROR_DVR_RTSP_PLAYERROR = 330430;
	public static final int ERROR_DVR_RTSP_PLAYRECVDATALOST = 330434;
	public static final int ERROR_DVR_RTSP_PLAYRECVERROR = 330435;
	public static final int ERROR_DVR_RTSP_PLAYRECVTIMEOUT = 330433;
	public static final int ERROR_DVR_RTSP_PLAYSENDERROR = 330432;
	public static final int ERROR_DVR_RTSP_PLAYSENDTIMEOUT = 330431;
	public static final int ERROR_DVR_RTSP_PLAYSERVERERR = 330436;
	public static final int ERROR_DVR_RTSP_PRIVACY_STATUS = 330409;
	public static final int ERROR_DVR_RTSP_SDK_ERROR = 330084;
	public static final int ERROR_DVR_RTSP_SETUPERROR = 330420;
	public static final int ERROR_DVR_RTSP_SETUPRECVDATALOST = 330424;
	public static final int ERROR_DVR_RTSP_SETUPRECVERROR = 330425;
	public static final int ERROR_DVR_RTSP_SETUPRECVTIMEOUT = 330423;
	public static final int ERROR_DVR_RTSP_SETUPSENDERROR = 330422;
	public static final int ERROR_DVR_RTSP_SETUPSENDTIMEOUT = 330421;
	public static final int ERROR_DVR_RTSP_TEARDOWNERROR = 330440;
	public static final int ERROR_DVR_RTSP_TEARDOWNRECVDATALOST = 330444;
	public static final int ERROR_DVR_RTSP_TEARDOWNRECVERROR = 330445;
	public static final int ERROR_DVR_RTSP_TEARDOWNRECVTIMEOUT = 330443;
	public static final int ERROR_DVR_RTSP_TEARDOWNSENDERROR = 330442;
	public static final int ERROR_DVR_RTSP_TEARDOWNSENDTIMEOUT = 330441;
	public static final int ERROR_DVR_RTSP_TEARDOWNSERVERERR = 330446;
	public static final int ERROR_DVR_SETSOCKET_ERROR = 330045;
	public static final int ERROR_DVR_SOCKETCLOSE_ERROR = 330073;
	public static final int ERROR_DVR_SOCKETLISTEN_ERROR = 330075;
	public static final int ERROR_DVR_TIMEINPUTERROR = 330032;
	public static final int ERROR_DVR_UPGRADEFAIL = 330049;
	public static final int ERROR_DVR_UPGRADELANGMISMATCH = 330057;
	public static final int ERROR_DVR_USERID_ISUSING = 330074;
	public static final int ERROR_DVR_USERNOTEXIST = 330047;
	public static final int ERROR_DVR_USER_NOT_SUCC_LOGIN = 330102;
	public static final int ERROR_DVR_VERSIONNOMATCH = 330006;
	public static final int ERROR_DVR_VOICEMONOPOLIZE = 330069;
	public static final int ERROR_DVR_WITHSAMEUSERNAME = 330079;
	public static final int ERROR_DVR_WRITEFILE_FAILED = 330077;
	public static final int ERROR_DVR_WRITEFLASHERROR = 330048;

	/**
	 * 330153 falls in the DVR 3301xx range, next to ERROR_DVR_INVALID_USERID (330154), despite its
	 * NET prefix. The connect-status codes use their own base, 332000, with 332000 meaning no
	 * error and 332001–332004 failures.
	 */
	public static final int ERROR_NET_USERNAME_LOCKED = 330153;
	public static final int ERROR_NET_SDK_CONNECT_STATUS_NO_ERROR = 332000;
	public static final int ERROR_NET_SDK_CONNECT_STATUS_USER_OR_PASSWORD_ERROR = 332001;
	public static final int ERROR_NET_SDK_CONNECT_STATUS_NO_ROUTER = 332002;
	public static final int ERROR_NET_SDK_CONNECT_STATUS_UNKNOW_ERROR = 332003;
	public static final int ERROR_NET_SDK_CONNECT_STATUS_TIME_OUT = 332004;

	// XML解析错误
	public static final int ERROR_XML_ABILITY_NOTSUPPORT = 331000;
	/**
	 * The XML codes run from 331000 to 331008 with no gap. Unlike most bands, the lowest value
	 * here, 331000, is a named error rather than a no-error value.
	 */
	public static final int ERROR_XML_ANALYZE_NOENOUGH_BUF = 331001;
	public static final int ERROR_XML_ANALYZE_FIND_LOCALXML_ERROR = 331002;
	public static final int ERROR_XML_ANALYZE_LOAD_LOCALXML_ERROR = 331003;
	public static final int ERROR_XML_NANLYZE_DVR_DATA_FORMAT_ERROR = 331004;
	public static final int ERROR_XML_ANALYZE_TYPE_ERROR = 331005;
	public static final int ERROR_XML_ANALYZE_XML_NODE_ERROR = 331006;
	public static final int ERROR_XML_INPUT_PARAM_ERROR = 331007;
	public static final int ERROR_XML_VERSION_MISMATCH = 331008;
}
