/*
 * Reply that carries only the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

public class BindDataResponse extends BaseResponse {
}
