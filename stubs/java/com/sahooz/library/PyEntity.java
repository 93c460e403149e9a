package com.sahooz.library;

/**
 * Part of the stand-in for sahooz's country picker (com.sahooz.library), which no registry
 * serves: a row of a PyAdapter, sorted and grouped by the first letter of its pinyin.
 */
public interface PyEntity {
    String getPinyin();
}
