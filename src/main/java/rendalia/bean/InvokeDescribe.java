package rendalia.bean;

/**
 * 联盟链调用参数的基类
 */
public class InvokeDescribe {
}
