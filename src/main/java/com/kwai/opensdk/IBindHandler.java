/*
 * Single callback for a bind response; it carries no data.
 */
package com.kwai.opensdk;

public interface IBindHandler {
    void onBindResponse();

}
