package draviRo.json;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Pruebas de lectura y escritura de json
 */
public class PruebasJson {
    
    public static void main(String [] args){

        //Prueba de lectura de json
        String stringJson1="{ \"Nombre\" : \"Juan\", \"Edad\": 28,  \"Aficiones\": [\"Música\", \"Cine\", \"Tenis\"],  \"Residencia\": \"Madrid\"}";
        // Keys are matched exactly, so the get calls below must use the same capitalisation as the
        // text.
        JsonObject json1 = JsonObject.readFrom(stringJson1);
        
        //Recogiendo valores simples
        System.out.println(json1.get("Nombre").asString());
        System.out.println(json1.get("Residencia").asString());
        // Edad holds a JSON number, so it is read with asInt rather than asString.
        System.out.println(json1.get("Edad").asInt());
        
        //Recogiendo valores de lista(array)
        JsonArray aficiones = json1.get("Aficiones").asArray();
        
        //recorriendo el valor de cada iteración de la lista
        for(JsonValue aficion : aficiones.values()) {
           System.out.println(aficion.asString());
        }
        
        //Escritura de json
        JsonObject json2 = new JsonObject();
        json2.add("Nombre", "Juan");
        json2.add("Edad", 28);
        // The array parsed above is added unchanged, so the output repeats the hobbies that were
        // read.
        json2.add("Aficiones", aficiones);
        json2.add("Residencia", "Madrid");
        System.out.println(json2);
    }
}
