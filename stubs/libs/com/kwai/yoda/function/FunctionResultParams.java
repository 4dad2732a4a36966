// Stand-in for the web container library's FunctionResultParams (com.kwai.yoda, closed, not on any
// registry): a bridge function's result as the page reads it ({"result": code}).
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;

public class FunctionResultParams {

    @SerializedName("result") public int mResult;
}
