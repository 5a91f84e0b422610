package zuo.biao.library.interfaces;

/**
 * Reply of an HTTP request, called on the main thread. resultJson is null on a network error.
 */
public interface OnHttpResponseListener {
    void onHttpResponse(int requestCode, String resultJson, Exception e);
}
