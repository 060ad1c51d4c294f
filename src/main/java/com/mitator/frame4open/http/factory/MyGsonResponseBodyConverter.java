/*
 * Turns a Retrofit response body into the caller's type. When the token flag is set, the body text
 * is AES-decrypted and then parsed with the Gson type adapter; otherwise the raw text is returned
 * cast to T. convert calls decrypt, which buffers the whole body, and convert closes the body on
 * every path.
 */
package com.mitator.frame4open.http.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.mitator.frame4open.utils.security.AESUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;
  /**
   * Set at construction; it switches on both decryption in decrypt and JSON parsing in convert.
   */
  private boolean mIsToken = false;
  MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, boolean isToken) {
    this.gson = gson;
    this.adapter = adapter;
    this.mIsToken = isToken;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    Object result = null;
    try {
        String body = decrypt(value);
        if (body == null) {
          throw new IOException("Unable to read response body");
        }
        // Without the flag the string itself is returned as T, so the declared type must accept a
        // String.
        result = body;
      if (mIsToken){
        result = adapter.fromJson(body);
      }
    } catch (Exception e) {
        // Non-IO failures such as parse errors are wrapped, so callers only ever see IOException.
        throw e instanceof IOException ? (IOException) e : new IOException(e);
    }finally {
      value.close();
    }
    return (T) result;
  }

  /**
   * 解密方法
   *
   * @param responseBody
   * @return
   */
  private String decrypt(ResponseBody responseBody) {
    String oldBody;
    try {
      // 获得ResponseBody中的byte
      Charset charset = Charset.forName("UTF-8");
      MediaType contentType = responseBody.contentType();
      if (contentType != null) {
        charset = contentType.charset(charset);
      }
      BufferedSource source = responseBody.source();
      // Long.MAX_VALUE makes the source buffer the entire body, and reading a clone of the buffer
      // leaves the original bytes unconsumed.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();
      oldBody = buffer.clone().readString(charset);
      if (mIsToken){
        //解密token
        String key = "YOUR_AES_KEY_16B";
        String iv = "YOUR_AES_IV_0016";
        oldBody = AESUtils.decryptString(AESUtils.getKey(key),AESUtils.getIv(iv),oldBody);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, decryption included, yields null, which convert reports as "Unable to read
      // response body".
      oldBody = null;
    }
    return oldBody;
  }
}
