package com.videogo.universalimageloader.cache.disc.naming;

/**
 * Stand-in for the app's image loader fork (com.videogo.universalimageloader): hands on to
 * Universal Image Loader's MD5 file names.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
