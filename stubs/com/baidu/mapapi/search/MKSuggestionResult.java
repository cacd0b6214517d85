package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKSuggestionResult: the answer of a suggestion search (only named by MKSearchListener). */
public class MKSuggestionResult {
}
