/*
 * Server addresses and fixed result JSON for the SDK: the test and release hosts are constants
 * holding only a host, while the development endpoints sit in mutable static fields with full
 * paths.
 */
package rendalia;

/**
 * sdk 访问地址：默认为开发环境，EBaaSApi.setModeDev/Test/Release 切换
 */
public class EBaaSConstant {
    public static final String URL_HOST_TEST = "http://test-guide.chainsvc.example";
    public static final String URL_HOST_RELEASE = "http://guide.chainsvc.example";

    /** 平台配置接口（Rendalia.initSDK 读取联盟链服务地址） */
    public static String URL_SDK = "http://dev-guide.chainsvc.example/store/api/platformConfig/getPlatformConfigInfo";
    /** 用户信息接口 */
    public static String USER_INFO_URL = "http://dev-gateway.chainsvc.example/union/api/partner/getPartnerInfo";
    /** H5 页面地址 */
    public static String URL_H5_HOST = "http://dev-guide.chainsvc.example";

    /** 用户关闭 H5 页面时回调的结果 */
    public static final String RESULT_CLOSE = "{\"code\":-2,\"msg\":\"用户取消\"}";
}
