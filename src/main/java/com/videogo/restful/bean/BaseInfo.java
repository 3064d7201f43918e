package com.videogo.restful.bean;

/**
 * Parameters of a restful request; the request beans extend it with their own fields.
 */
public class BaseInfo {
}
