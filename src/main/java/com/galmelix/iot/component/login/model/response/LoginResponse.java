/*
 * Binds HttpResult's type parameter to LoginModel and adds no members of its own.
 */
package com.galmelix.iot.component.login.model.response;

import com.galmelix.iot.hrc.library.base.HttpResult;

public class LoginResponse extends HttpResult<LoginModel> {
}
