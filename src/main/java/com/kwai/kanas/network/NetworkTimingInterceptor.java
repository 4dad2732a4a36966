/*
 * Measures the network phases of each call by splicing extra interceptors into the OkHttp
 * interceptor list of the running chain, then proceeding. The interceptor after
 * RetryAndFollowUpInterceptor wraps the address's Dns in a TimedDns to capture lookup start and
 * cost. Start and end interceptors around ConnectInterceptor stamp the connect window. The one
 * before CallServerInterceptor stamps the request start. After the chain returns, the stamps are
 * written as tags onto the response's request, and a rebuilt response carrying that request is
 * returned. All times are SystemClock.elapsedRealtime milliseconds, and a stamp left at 0 means
 * its interceptor never ran.
 */
package com.kwai.kanas.network;

import android.os.SystemClock;

import com.kwai.middleware.azeroth.network.RequestTagUtil;
import com.kwai.middleware.azeroth.utils.JavaCalls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

@Deprecated
public class NetworkTimingInterceptor implements Interceptor {

  public static final String DNS_START_KEY = "dns-time-start";
  public static final String DNS_COST_KEY = "dns-time-cost";

  public static final String CONNECT_START_KEY = "connect-time-start";
  public static final String CONNECT_COST_KEY = "connect-time-cost";

  public static final String REQUEST_START_KEY = "request-time-start";
  public static final String REQUEST_COST_KEY = "request-time-cost";
  public static final String RESPONSE_START_KEY = "response-time-start";

  @SuppressWarnings("unchecked")
  @Override
  public Response intercept(Chain chain) throws IOException {
    // The chain walks this list by index, so insertions made here change which interceptors run
    // for the rest of this call.
    List<Interceptor> interceptors =
        (List<Interceptor>) JavaCalls.getField(chain, "interceptors");

    if (interceptors != null) {
      // 1. 在 RetryAndFollowUpInterceptor 后插入 DnsTimingInterceptor
      //    - 用 TimedDns 包装 Address 中的 Dns，记录 lookupStart 和 lookupCost
      //    - 需要反射替换 Address 中的 Dns
      // 2. 在 ConnectInterceptor 前后插入 ConnectStartInterceptor、ConnectEndInterceptor
      //    - Start，记录进入 ConnectInterceptor 时的时间戳，即 connectStart
      //    - End，记录退出 ConnectInterceptor 时的时间戳，即 connectEnd
      // 3. 在 CallServerInterceptor 前插入 RequestTimingInterceptor
      //    - 记录进入 CallServerInterceptor 时的时间戳，即 requestStart
      // 4. chain.proceed()
      // 5. 记录从拦截器中的所有已记录时间戳，包括 requestCost，和 responseStart 时间戳

      DnsTimingInterceptor dnsTimingInterceptor = new DnsTimingInterceptor();
      // New instances are made on each intercept, so the fields read after proceed were written by
      // this call's chain.
      ConnectStartInterceptor connectStartInterceptor = new ConnectStartInterceptor();
      ConnectEndInterceptor connectEndInterceptor = new ConnectEndInterceptor();
      RequestTimingInterceptor requestTimingInterceptor = new RequestTimingInterceptor();

      // Each scan finds the first interceptor of the given type; -1 means it is absent, and that
      // insertion is skipped.
      int retryInterceptorIndex = -1;
      for (int i = 0; i < interceptors.size(); ++i) {
        if (interceptors.get(i) instanceof RetryAndFollowUpInterceptor) {
          retryInterceptorIndex = i;
          break;
        }
      }
      if (retryInterceptorIndex != -1) {
        interceptors.add(retryInterceptorIndex + 1, dnsTimingInterceptor);
      }

      int connectInterceptorIndex = -1;
      for (int i = 0; i < interceptors.size(); ++i) {
        if (interceptors.get(i) instanceof ConnectInterceptor) {
          connectInterceptorIndex = i;
          break;
        }
      }
      if (connectInterceptorIndex != -1) {
        // End is inserted first so the found index stays valid. With ConnectInterceptor at 3, end
        // lands at 4, then start at 3 pushes ConnectInterceptor to 4 and end to 5. End runs when
        // ConnectInterceptor proceeds, after a connection is obtained.
        interceptors.add(connectInterceptorIndex + 1, connectEndInterceptor);
        interceptors.add(connectInterceptorIndex, connectStartInterceptor);
      }

      int callServerInterceptorIndex = -1;
      for (int i = 0; i < interceptors.size(); ++i) {
        if (interceptors.get(i) instanceof CallServerInterceptor) {
          callServerInterceptorIndex = i;
          break;
        }
      }
      if (callServerInterceptorIndex != -1) {
        // Inserting at the found index puts the stamp immediately before CallServerInterceptor,
        // which moves one slot later.
        interceptors.add(callServerInterceptorIndex, requestTimingInterceptor);
      }

      Response response = chain.proceed(chain.request());

      // This is taken after proceed returns, so request cost spans from entering
      // CallServerInterceptor to the whole chain returning.
      long responseStart = SystemClock.elapsedRealtime();
      TimedDns timedDns = dnsTimingInterceptor.dnsWrapper;
      Request request = response.request();
      // Each setTag result is reassigned, so every later tag is applied to the request returned by
      // the previous call.
      request = RequestTagUtil.setTag(request, DNS_START_KEY, timedDns.lookupStartTime);
      request = RequestTagUtil.setTag(request, DNS_COST_KEY, timedDns.lookupCost);
      request = RequestTagUtil.setTag(request,
          CONNECT_START_KEY, connectStartInterceptor.connectStartTime);
      // Connect cost is end minus start, e.g. 1250 - 1200 = 50 ms; if neither connect stamp ran,
      // both are 0 and the cost is 0.
      request = RequestTagUtil.setTag(request, CONNECT_COST_KEY,
          connectEndInterceptor.connectEndTime - connectStartInterceptor.connectStartTime);
      request = RequestTagUtil.setTag(request,
          REQUEST_START_KEY, requestTimingInterceptor.requestStartTime);
      request = RequestTagUtil.setTag(request,
          REQUEST_COST_KEY, responseStart - requestTimingInterceptor.requestStartTime);
      request = RequestTagUtil.setTag(request, RESPONSE_START_KEY, responseStart);

      // The response is rebuilt with the tagged request so callers can read the timings through
      // response.request().
      response = response.newBuilder().request(request).build();
      return response;
    } else {
      throw new RuntimeException("bug!");
    }
  }

  /**
   * Each nested interceptor holds one public timestamp that the outer intercept reads after the
   * chain returns; every pass through it overwrites the value.
   */
  public class RequestTimingInterceptor implements Interceptor {

    public long requestStartTime = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
      requestStartTime = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  public class ConnectStartInterceptor implements Interceptor {

    public long connectStartTime = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
      connectStartTime = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  public class ConnectEndInterceptor implements Interceptor {

    public long connectEndTime = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
      connectEndTime = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  public class DnsTimingInterceptor implements Interceptor {

    public TimedDns dnsWrapper;

    @Override
    public Response intercept(Chain chain) throws IOException {
      // This sits right after RetryAndFollowUpInterceptor, which supplies the StreamAllocation on
      // the chain; the cast relies on the chain being OkHttp's RealInterceptorChain.
      StreamAllocation streamAllocation = ((RealInterceptorChain) chain).streamAllocation();

      Address address = streamAllocation.address;
      dnsWrapper = new TimedDns(address.dns());

      // The Address's dns field is replaced by name so that later host lookups for this allocation
      // go through the wrapper.
      JavaCalls.setField(address, "dns", dnsWrapper);
      return chain.proceed(chain.request());
    }
  }

  /**
   * Wraps another Dns and records the start time and duration of the most recent lookup. With no
   * lookup, both stay 0; a later lookup overwrites an earlier one.
   */
  public static class TimedDns implements Dns {

    public final Dns delegate;

    public long lookupCost = 0;
    public long lookupStartTime = 0;

    public TimedDns(Dns dns) {
      delegate = dns;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      lookupStartTime = SystemClock.elapsedRealtime();
      List<InetAddress> addressList = delegate.lookup(hostname);
      // Cost is computed only when the delegate returns; if it throws, lookupStartTime is already
      // set but lookupCost keeps its previous value.
      lookupCost = SystemClock.elapsedRealtime() - lookupStartTime;

      return addressList;
    }

    @Override
    public boolean equals(Object o) {
      // Equality and hash follow the delegate, so wrappers of equal Dns objects compare equal.
      return o instanceof TimedDns && delegate.equals(((TimedDns) o).delegate);
    }

    @Override
    public int hashCode() {
      return delegate == null ? super.hashCode() : delegate.hashCode();
    }
  }
}
