/*
 * Turns Rx streams of server envelope objects into streams of their payloads. Each transformer
 * first maps any upstream error through CustomException.handleException. It then flatMaps each
 * envelope: a successful envelope emits its data, or completes without a value when the data is
 * null, and a failed one emits an ApiException carrying the envelope's code and message.
 * handleResult trusts the envelope's own isSuccess(), while handleNewResult treats code 0 as
 * success.
 */
package com.ralrotix.base.net.transformer;

import com.ralrotix.base.net.CustomNewResponse;
import com.ralrotix.base.net.CustomResponse;
import com.ralrotix.base.net.exception.ApiException;
import com.ralrotix.base.net.exception.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResponseTransformer {

    /**
     * 异常捕抓，对服务器返回解析加工（code为0时视为成功）
     */
    public static <T> ObservableTransformer<CustomNewResponse<T>, T> handleNewResult(){
        return new ObservableTransformer<CustomNewResponse<T>, T>() {
            /**
             * 为了方便，我们这边使用flatMap来做变换
             */
            @Override
            public ObservableSource<T> apply(Observable<CustomNewResponse<T>> upstream) {
                // The error mapping comes before flatMap, so only upstream failures such as
                // network or parsing errors pass through CustomException. An ApiException raised
                // by ResponseNewFunction reaches the subscriber unchanged.
                return upstream.onErrorResumeNext(new ErrorNewResumeFunction<T>())
                        .flatMap(new ResponseNewFunction<T>());
            }

        };
    }

    /**
     * 异常捕抓，对服务器返回解析加工
     */
    public static <T> ObservableTransformer<CustomResponse<T>, T> handleResult() {
        return new ObservableTransformer<CustomResponse<T>, T>() {
            /**
             * 为了方便，我们这边使用flatMap来做变换
             */
            @Override
            public ObservableSource<T> apply(Observable<CustomResponse<T>> upstream) {
                // Same ordering as handleNewResult: errors raised by ResponseFunction bypass
                // ErrorResumeFunction.
                return upstream.onErrorResumeNext(new ErrorResumeFunction<T>())
                        .flatMap(new ResponseFunction<T>());
            }
        };
    }

    /**
     * 异常经CustomException统一处理后继续抛给下一级
     */
    private static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends CustomResponse<T>>> {
        @Override
        public ObservableSource<? extends CustomResponse<T>> apply(Throwable throwable) throws Exception {
            // Replaces the original throwable with whatever CustomException.handleException
            // returns, so subscribers never see the raw upstream error.
            return Observable.error(CustomException.handleException(throwable));
        }

    }

    /**
     * 成功时发射数据，否则发射ApiException
     */
    private static class ResponseFunction<T> implements Function<CustomResponse<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(CustomResponse<T> tWebResponse) throws Exception {
            // Success is whatever isSuccess() reports; the code is read only on the failure
            // branch.
            if (tWebResponse.isSuccess()) {
                // In RxJava 2 just() rejects null, so a success without data completes with no
                // value instead.
                T data = tWebResponse.getData();
                return data == null ? Observable.<T>empty() : Observable.just(data);
            } else {
                String msg = tWebResponse.getMessage();
                int code = tWebResponse.getCode();
                // For example, a response with code 1001 and message "m" ends the stream with
                // ApiException(1001, "m") instead of emitting a value.
                return Observable.error(new ApiException(code, msg));
            }
        }
    }

    /**
     * 异常经CustomException统一处理后继续抛给下一级
     */
    private static class ErrorNewResumeFunction<T> implements Function<Throwable, ObservableSource<? extends CustomNewResponse<T>>> {
        @Override
        public ObservableSource<? extends CustomNewResponse<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(CustomException.handleException(throwable));
        }

    }

    /**
     * Decides success from the code alone, ignoring any other success flag the envelope may carry.
     */
    private static class ResponseNewFunction<T> implements Function<CustomNewResponse<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(CustomNewResponse<T> tWebResponse) throws Exception {

            int code = tWebResponse.getCode();
            // Code 0 with data emits that data once and completes; any other code, negative
            // included, becomes an error.
            if (code == 0) {
                // A success without data completes with no value.
                T data = tWebResponse.getData();
                return data == null ? Observable.<T>empty() : Observable.just(data);
            } else {
                String msg = tWebResponse.getMessage();
                // The server message may be null here; it is passed to ApiException unchanged.
                return Observable.error(new ApiException(code, msg));
            }

        }
    }

}
