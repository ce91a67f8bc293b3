/*
 * Extends the variable datum for coverage entries, adding a module principal concept code, a risk
 * code, their descriptions and a nivelec string. The codes and nivelec come from the constructor,
 * while both descriptions start null and must be set before toString gives readable text.
 */
package agro.util.datosvariables;

public class DatoVariableCoberturas extends DatoVariable {

    private static final long serialVersionUID = -5266372114468051054L;
    private Integer coneptoPrincipalModulo;
    private String descripcionConeptoPrincipalModulo;
    private Integer codRiesgo;
    private String descripcionRiesgoCubierto;
    private String nivelec;
    /**
     * Separator placed between the risk description and the label in toString.
     */
    private static final String puntosSuspensivos = "...";

    /**
     * Leaves every field null, inherited ones included, so getIdentificador fails until
     * setIdentificador is called.
     */
    public DatoVariableCoberturas() {
        super();
    }

    /**
     * conceptoPrincipal goes to coneptoPrincipalModulo and riesgoCubierto to codRiesgo.
     */
    public DatoVariableCoberturas(Integer identificador, String etiqueta,
            String etiquetaXML, String tipoDato, Integer conceptoPrincipal,
            Integer riesgoCubierto, String nivelec) {
        super(identificador, etiqueta, etiquetaXML, tipoDato);
        this.coneptoPrincipalModulo = conceptoPrincipal;
        this.codRiesgo = riesgoCubierto;
        this.nivelec = nivelec;
    }

    @Override
    public String toString() {
        // Joins the concept description, "/", the risk description, "...", then the inherited
        // label, ": " and value description. Values A, B, L and V give "A/B...L: V", and any unset
        // part prints as null.
        return this.descripcionConeptoPrincipalModulo + "/" + this.descripcionRiesgoCubierto + DatoVariableCoberturas.puntosSuspensivos
                + getEtiqueta() + DatoVariableCoberturas.dospuntos
                + getDescripcionValorDato();
    }

    public String getNivelec() {
        return nivelec;
    }

    public void setNivelec(String nivelec) {
        this.nivelec = nivelec;
    }

    public Integer getCodRiesgo() {
        return codRiesgo;
    }

    public void setCodRiesgo(Integer codRiesgo) {
        this.codRiesgo = codRiesgo;
    }

    public Integer getConeptoPrincipalModulo() {
        return coneptoPrincipalModulo;
    }

    public void setConeptoPrincipalModulo(Integer coneptoPrincipalModulo) {
        this.coneptoPrincipalModulo = coneptoPrincipalModulo;
    }

    public String getDescripcionConeptoPrincipalModulo() {
        return descripcionConeptoPrincipalModulo;
    }

    public void setDescripcionConeptoPrincipalModulo(String descripcionConeptoPrincipalModulo) {
        this.descripcionConeptoPrincipalModulo = descripcionConeptoPrincipalModulo;
    }

    public String getDescripcionRiesgoCubierto() {
        return descripcionRiesgoCubierto;
    }

    public void setDescripcionRiesgoCubierto(String descripcionRiesgoCubierto) {
        this.descripcionRiesgoCubierto = descripcionRiesgoCubierto;
    }
}
