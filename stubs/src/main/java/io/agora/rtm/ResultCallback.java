package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's asynchronous result callback. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
