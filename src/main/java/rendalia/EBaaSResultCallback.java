/*
 * A one-method callback through which the SDK hands back a result of type T.
 */
package rendalia;

/**
 * sdk 接口的结果回调，在主线程调用
 */
public interface EBaaSResultCallback<T> {
    void onResult(T result);
}
