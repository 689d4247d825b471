package com.alderio.mb_4fotos1solucion;

/**
 * Clase simple para contener el texto de una solución, el número de solución (el nivel) y un orden.
 * Esto hace que sea más fácil luego ordenar las soluciones por el orden.
 */
public class Solucion implements Comparable<Solucion> {
    private final int nivel;
    private final String solucion;
    private final int orden;

    public Solucion(int nivel, String solucion, int orden) {
        this.nivel = nivel;
        this.solucion = solucion;
        this.orden = orden;
    }

    public int getNivel() {
        return nivel;
    }

    public String getSolucion() {
        return solucion;
    }

    @Override
    public int compareTo(Solucion s) {
        // Sorting is ascending by orden, so levels closest to the chosen one come first, and equal
        // distances compare as equal.
        return orden - s.orden;
    }
}
