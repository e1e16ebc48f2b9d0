// Stand-in for the tasks library's OnCompleteListener.
package b3;

public interface d_2<T> {
    void a(i_2<T> task);
}
