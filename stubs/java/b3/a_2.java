// Stand-in for the tasks library's Continuation.
package b3;

public interface a_2<T, R> {
    R a(i_2<T> task) throws Exception;
}
