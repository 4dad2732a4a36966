package com.kwai.common.user.account;

/**
 * What AllInUserListener's bind and unbind callbacks carry next to their code; no field of it is
 * read.
 */
public class BindResult {
}
