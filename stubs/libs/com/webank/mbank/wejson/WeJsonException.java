// Stand-in for the closed WeBank JSON library (wejson): JSON that could not be read.
package com.webank.mbank.wejson;

import java.io.IOException;

public class WeJsonException extends IOException {
    public WeJsonException(Throwable cause) {
        super(cause);
    }
}
