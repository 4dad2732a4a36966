/*
 * Supplies configuration on request: extra temporary scopes, PWFree operator types and each type's
 * PWFreeParam.
 */
package com.kwai.opensdk;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.Map;

public interface GlobalConfigListener {

    Collection<String> getTempScope();

    PWFreeType[] getPWFreeOperators();

    Map<PWFreeType, PWFreeParam> getPWFreeParams();

}
