// Stand-in for the tasks library's OnFailureListener.
package b3;

public interface e_2 {
    void b(Exception e);
}
