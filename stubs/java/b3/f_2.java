// Stand-in for the tasks library's OnSuccessListener.
package b3;

public interface f_2<T> {
    void a(T result);
}
