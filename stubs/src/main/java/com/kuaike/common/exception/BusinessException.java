// Stand-in for the shared exception library of the larger program: a runtime exception raised with an error code.
package com.kuaike.common.exception;

import com.kuaike.common.errorcode.CommonErrorCode;

public class BusinessException extends RuntimeException {

    public BusinessException(CommonErrorCode errorCode, String message) {
        super(message);
    }
}
