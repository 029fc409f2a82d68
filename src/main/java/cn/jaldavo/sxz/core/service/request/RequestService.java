/*
 * Standalone main method that prints one fixed line to standard output.
 */
package cn.jaldavo.sxz.core.service.request;

public class RequestService {

    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
