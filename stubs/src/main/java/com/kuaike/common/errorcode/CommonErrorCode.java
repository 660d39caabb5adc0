// Stand-in for the shared error-code library of the larger program: only the code this project uses.
package com.kuaike.common.errorcode;

public enum CommonErrorCode {
    BUSINESS_ERROR
}
