package com.britebex.nxdeckanalyzer.support;

/**
 * The type of MainActivity's primaryResourceHelper and secondaryResourceHelper, which nothing
 * sets or calls.
 */
public class ResourceHelper
{
}
