/*
 * Defines a construction entity for the example projects. The constructor sets its icon and popup
 * menu, then adds five typed properties. One of them is a read-only value computed by evaluating
 * the hExterior expression with v_ext set to 1.0 and T_ext set to 20.0. propiedadCambiada
 * recomputes that value whenever hExterior changes. crearCopia builds a new entity in a target
 * project and copies the editable values, and restaurar puts the entity back in the explorer tree.
 */
package draviRo.ejemplo;

import draviRo.gui.JeUtil;
import draviRo.nucleo.JeComponente;
import draviRo.nucleo.JeEntidad;
import draviRo.nucleo.JeProyecto;
import draviRo.propiedad.JePropiedad;
import draviRo.propiedad.JePropiedadExpression;
import draviRo.propiedad.JePropiedadFloat;
import draviRo.propiedad.JePropiedadInt;
import draviRo.propiedad.JePropiedadList;
import draviRo.propiedad.JePropiedadString;

import javax.swing.ImageIcon;

public class Construccion extends JeEntidad {
	
	private static final ImageIcon ICONO_16_CONSTRUCCION = JeUtil.cargarImagen ("/draviRo/ejemplo/construccion_16.png"); 
	
	// Propiedades de tipo String:
	private JePropiedadString descripcion;
	// Propiedades de tipo Int:
	private JePropiedadInt nMateriales;
	// Propiedades de tipo List:
	private JePropiedadList colorExterior;
	// Propiedades de tipo Expression:
	private JePropiedadExpression hExterior;
	// Propiedades de tipo Float:
	private JePropiedadFloat hExt_1_20;
	// Otros arrays:
	private static final String[] COLOR_EXTERIOR = {"Claro","Medio","Oscuro"};
	
	public Construccion (JeProyecto p) {
		super(p);
		
		setIcono(ICONO_16_CONSTRUCCION);
		addArchivoRecursos ("draviRo/ejemplo/Construccion");
		// Añadir elementos al menú emergente:
		addMenuAccion (getAplicacion().getRecurso("editar"),null,null,getAplicacion().getAccion("editar"),-1);
		addMenuAccion (getAplicacion().getRecurso("cambiarNombre"),null,null,getAplicacion().getAccion("cambiarNombre"),-1);
		addMenuAccion (getAplicacion().getRecurso("moverPapelera"),null,null,getAplicacion().getAccion("moverPapelera"),-1);
		addMenuAccion (getAplicacion().getRecurso("copiar"),null,null,getAplicacion().getAccion("copiar"),-1);
		addMenuSeparador (null,null,-1);
		addMenuAccion (getAplicacion().getRecurso("restaurar"),null,null,getAplicacion().getAccion("restaurar"),-1);
		
		try {
			// Añadir propiedades a la entidad
			addPropiedad( descripcion = new JePropiedadString ("descripcion",this,"...") );
			addPropiedad( nMateriales = new JePropiedadInt ("nMateriales",this,0) );
				nMateriales.setEditable(false); // No editable por el usuario
			addPropiedad( colorExterior = new JePropiedadList ("colorExterior",this,1,COLOR_EXTERIOR) );
			addPropiedad( hExterior = new JePropiedadExpression ("hExterior", this, "5.0") );
				hExterior.addVariableIndependiente("v_ext", 1.0f);
				hExterior.addVariableIndependiente("T_ext", 20.0f);
			// Computed once from the initial expression "5.0", so a new Construccion starts with
			// hExt_1_20 at 5.0.
			addPropiedad( hExt_1_20 = new JePropiedadFloat ("hExt_1_20",this,hExterior.evaluar()) );
				hExt_1_20.setEditable(false); // Se calcula a partir de hExterior
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void propiedadCambiada (JePropiedad propiedad) {
		super.propiedadCambiada(propiedad);
		if ( propiedad.equals(hExterior) ) {
			hExterior.addVariableIndependiente("v_ext", 1.0f);
			hExterior.addVariableIndependiente("T_ext", 20.0f);
			try {
				// Comprobar errores de sintaxis en la expresión y si es aplicable:
				if ( hExterior.tieneError() ) {
					hExt_1_20.setAplicable(false);
					hExt_1_20.setValor(0.0f);
				} else {
					hExt_1_20.setAplicable(true);
					hExt_1_20.setValor(hExterior.evaluar());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public JeComponente crearCopia (JeProyecto proy) {
		// Siempre crear una nueva entidad de tipo Construccion
		proy.crearEntidad("Construccion");
		Construccion copia = (Construccion)proy.getEntidad( proy.getNumEntidades() - 1 );
		copia.setNombre( proy.comprobarNombreEntidad( toString() ) );
		// Copiar los datos:
		try {
			// Only descripcion, colorExterior and hExterior are copied here; nMateriales and
			// hExt_1_20 are not.
			copia.descripcion.setValor( descripcion.getValor() );
			copia.colorExterior.setValor( colorExterior.getValor() );
			copia.hExterior.setValor( hExterior.getValor() );
		} catch (Exception ex) {
			// On failure an error is shown, but the copy already created is still returned.
			JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando") + toString());
		}
		return copia;
	}
	
	@Override
	public void restaurar () {
		super.restaurar();
		// After the superclass restores the entity, its node is added again under its project in
		// the explorer.
		getAplicacionEjemplo().getArbol().addComponente(getProyecto(), this, false);
	}
	
	public AplicacionEjemplo getAplicacionEjemplo () {
		return (AplicacionEjemplo)super.getAplicacion();
	}
	
	public ProyectoEjemplo getProyectoEjemplo () {
		return (ProyectoEjemplo)super.getProyecto();
	}
	
}
