/*
 * Empty public class whose only member is a no-argument constructor.
 */
package com.atlassian.myworkday;

public class MyPlugin
{
    public MyPlugin()
    {
    }
}
