/*
 * Lists the system environments, each tied to a fixed integer from 0 to 3 that getValor returns.
 */
package br.com.selravio.boleto.enuns;

public enum AmbienteSistemaEnum {

    PRD(0),
    HML(1),
    TST(2),
    LOCAL(3);

    private int valor;

    private AmbienteSistemaEnum(int ambiente) {
        this.valor = ambiente;
    }

    public int getValor() {
        return this.valor;
    }

}
