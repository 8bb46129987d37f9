package Trust.TermServer;

public class Null{

}
